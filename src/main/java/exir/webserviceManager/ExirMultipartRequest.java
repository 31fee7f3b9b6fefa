/*
 * Uploads one file as a multipart HTTP POST on a background thread. start spawns the thread, and
 * run reads the whole file into memory, sends it with the extra form params and passes the UTF-8
 * decoded reply to the receiver.
 */
package exir.webserviceManager;

import exir.utils.ExirDebugger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import sama.framework.network.HttpMultipartRequest;
import sama.framework.utils.string.StringUtils;

public class ExirMultipartRequest implements Runnable {

    private final ExirRequestSender.ResponseReceiver responseReceiver;    // the one who will deal with the response
    private final String url;
    private final Hashtable params;
    private final String fileFieldName;
    private final String filePath;

    public ExirMultipartRequest(ExirRequestSender.ResponseReceiver responseReceiver, String url, Hashtable params, String fileFieldName, String filePath) {
        this.responseReceiver = responseReceiver;
        this.url = url;
        this.params = params;
        this.fileFieldName = fileFieldName;
        this.filePath = filePath;
    }

    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        StringBuffer result = sendRequest();
        // The receiver is called even on failure, with a null result, because sendRequest logs any
        // exception and returns null.
        responseReceiver.gotResponse(null, result, null);
    }

    private StringBuffer sendRequest() {
        try {
            /* Get file bytes */
            FileConnection filecon = (FileConnection) Connector.open(filePath);
            // The size is cast to int, so files over 2 GB would overflow; the bytes are read in a
            // loop until the buffer is full.
            int fileSize = (int) filecon.fileSize();
            byte[] fileBytes = new byte[fileSize];
            InputStream is = filecon.openInputStream();
            int offset = 0;
            while (offset < fileSize) {
                int n = is.read(fileBytes, offset, fileSize - offset);
                // A negative count means the stream ended before the size the connection reported.
                if (n < 0) {
                    throw new IOException("Unexpected end of file");
                }
                offset += n;
            }
            is.close();
            filecon.close();

            /* Get file name */
            String[] parts = StringUtils.Split(filePath, "/");
            // The upload name is the text after the last slash, so a path ending in "/pics/a.jpg"
            // gives "a.jpg".
            String fileName = parts[parts.length - 1];

            /* Send to post service */
            HttpMultipartRequest req = new HttpMultipartRequest(url, null, params, fileFieldName, fileName, "application/octetstream", fileBytes);
            byte[] response = req.send();

            /* Create string from response and returns it */
            String result = new String(response, "UTF-8");
            ExirDebugger.println(result);
            return new StringBuffer(result);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}

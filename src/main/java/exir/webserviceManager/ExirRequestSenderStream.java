/*
 * Sends one HTTP request on its own thread and streams the reply to a ResponseReceiverStream. The
 * caller builds it with the URL, the body or query text, the mode and the SOAP action, then calls
 * start. run picks the J2ME HttpConnection path or the Android HttpURLConnection path by
 * Application.isAndroid, and within each a POST, GET or SOAP web-service request by sendMode. Text
 * replies reach the receiver as an open stream, image replies are decoded into responseImage for
 * getResponseImage, and run discards every method's return value.
 */
package exir.webserviceManager;

import android.util.Base64;

import exir.utils.ExirDebugger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.network.HttpRequestSender;

public class ExirRequestSenderStream implements Runnable {

    /**
     * Mode codes for sendMode; any value other than _POST and _WEBSERVICE, including _GET, makes
     * run send a GET.
     */
    public static final int _POST = 0;
    public static final int _GET = 1;
    public static final int _WEBSERVICE = 2;
    private int sendMode = 0;
    /**
     * Copied once from HttpRequestSender.UseProxy when this class is initialized; it is static, so
     * setting it affects every instance, and only the Android GET and web-service paths read it.
     */
    public static boolean UseProxy = HttpRequestSender.UseProxy;
    private ResponseReceiverStream receiver;
    /**
     * The text actually sent: a query string for GET, or the body for POST and web-service
     * requests.
     */
    private String sendData;
    private String param;
    private final String url;
    private final String soapAction;
    /**
     * When true, the GET and POST paths read the reply as a single image instead of calling the
     * receiver; web-service requests ignore it.
     */
    private final boolean responseIsImage;
    private Image responseImage;

    public ExirRequestSenderStream(String url, String param, ResponseReceiverStream receiver, int sendMode, String soapAction, boolean responseIsImage) {
        this.url = url;
        this.receiver = receiver;
        this.param = param;
        this.sendMode = sendMode;
        this.soapAction = soapAction;
        this.responseIsImage = responseIsImage;

        // Must happen before start, because every path in run calls sendData.length(); a null
        // param makes that throw, and run's catch only logs the message.
        restSendData();
    }

    private void restSendData() {
        sendData = param;
    }

    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        /*
         * common connection http
         */
        if (!Application.isAndroid) {
            // Exceptions from the chosen request, such as a missing content length on a POST image
            // reply, end here and are only logged, so the receiver may never be called.
            try {
                /*
                 * post method send request
                 */
                if (sendMode == _POST) {
                    /*
                     * with no data the request is sent by get method
                     */
                    if (sendData.length() == 0) {
                    /*
                         * get method for send request
                         */
                        performGETRequest(url, sendData);
                    } else {
                    /*
                         * method is post
                         */
                        performPOSTRequest(url, sendData);
                    }
                } /*
                 * web service request for exchange data
                 */ else if (sendMode == _WEBSERVICE) {

                    performWebServiceRequest(url, sendData);
                } /*
                 * get method send request
                 */ else {
                    performGETRequest(url, sendData);
                }
            } catch (Exception e) {
                ExirDebugger.println("er:" + e.getMessage());
            }
        } else {
            /*
             * android connection http
             */
            try {
                /*
                 * post method send request
                 */
                if (sendMode == _POST) {
                    /*
                     * with no data the request is sent by get method
                     */
                    if (sendData.length() == 0) {
                    /*
                         * get method for send request
                         */
                        androidPerformGETRequest(url, sendData);
                    } else {
                    /*
                         * method is post
                         */
                        androidPerformPOSTRequest(url, sendData);
                    }
                } /*
                 * web service request for exchange data
                 */ else if (sendMode == _WEBSERVICE) {

                    androidPerformWebServiceRequest(url, sendData);
                } /*
                 * get method send request
                 */ else {
                    androidPerformGETRequest(url, sendData);
                }
            } catch (Exception e) {
                ExirDebugger.println("er:" + e.getMessage());
            }
        }
    }

    /**
     * for use send any data via post method.<br>
     * sendData format:
     * <code>name1=value1&name2=value2&.&nameN=valueN</code>
     *
     * @param sendData
     */
    @SuppressWarnings("deprecation")
    private StringBuffer performPOSTRequest(String url, String sendData) throws Exception {

        StringBuffer response = null;
        HttpConnection http;

        /*
         * open connection for send POST request
         */
        if (sendData.length() == 0) {

            // Read-only mode is enough when nothing will be written; with data the connection must
            // allow writing for openOutputStream.
            http = (HttpConnection) Connector.open(url, Connector.READ);
        } else {

            http = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
        }
        http.setRequestMethod(HttpConnection.POST);
        http.setRequestProperty("User-Agent", "HttpMidlet/0.2");

        // The image branch does not check the response code; it reads exactly getLength bytes and
        // decodes them.
        if (this.responseIsImage) {
            http.setRequestProperty("Accept", "image/png");
            if (sendData.length() > 0) {
                byte[] buf = sendData.getBytes("UTF-8");
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                http.setRequestProperty("Content-length", "" + buf.length);
                OutputStream out = (OutputStream) http.openOutputStream();
                out.write(buf);
                out.flush();
            }
            // Reading the length before any response code read forces the request out; any body
            // is written first.
            int len = (int) http.getLength();
            // getLength returns -1 when the server sends no length, which lands in the else branch
            // and throws, so image replies need a Content-Length header.
            if (len > 0) {
                DataInputStream dis = http.openDataInputStream();
                byte[] bts = new byte[len];
                dis.readFully(bts);
                this.responseImage = Image.createImage(bts, 0, len);
                response = new StringBuffer("loaded");
            } else {
                throw new IOException("Content length is missing");
            }
        } else {

            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            /*
             * send buf to url
             */
            byte[] buf = sendData.getBytes("UTF-8");

            if (sendData.length() > 0) {
                // The length counts UTF-8 bytes, not characters: "a=é" is 3 characters but 4
                // bytes.
                http.setRequestProperty("Content-length", "" + buf.length);
                OutputStream out = (OutputStream) http.openOutputStream();
                out.write(buf);
                out.flush();
            }
            int rCode = http.getResponseCode();
            if (rCode == HttpConnection.HTTP_OK) {
                int len = (int) http.getLength();
                InputStream istrm = http.openInputStream();
                if (istrm == null) {
                    ExirDebugger.println("Cannot open HTTP InputStream, aborting");
                }
                // The stream can be null here, with only the log line above; the receiver must
                // cope with null, and http.close runs only after gotResponse returns.
                receiver.gotResponse(istrm);
            } else {
                /*
                 * if http response not ok
                 */
                response = new StringBuffer("invalid");
                ExirDebugger.println("failed: " + http.getResponseMessage());
            }
            http.close();


        }
        return response;
    }

    /**
     * for use send any data via method.<br>
     * sendData format:
     * <code>name1=value1&name2=value2&.&nameN=valueN</code>
     *
     * @param sendData
     */
    @SuppressWarnings("deprecation")
    private StringBuffer performWebServiceRequest(String url, String sendData) throws Exception {

        StringBuffer response = null;
        HttpConnection http = (HttpConnection) Connector.open(url, Connector.READ_WRITE);

        /*
         * send buf to url
         */
        byte[] buf = sendData.getBytes("UTF-8");
        http.setRequestMethod(HttpConnection.POST);

        // Sends the body as a SOAP call, with an XML content type and the SOAPAction header taken
        // from the constructor.
        http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        http.setRequestProperty("SOAPAction", this.soapAction);

        // Set even for an empty body, which gives a Content-length of 0.
        http.setRequestProperty("Content-length", "" + buf.length);
        http.setRequestProperty("User-Agent", "HttpMidlet/0.2");

        if (sendData.length() > 0) {

            OutputStream out = (OutputStream) http.openOutputStream();
            out.write(buf);
            out.flush();
        }
        int rCode = http.getResponseCode();
        if (rCode == HttpConnection.HTTP_OK) {
            int len = (int) http.getLength();
            InputStream istrm = http.openInputStream();
            if (istrm == null) {
                ExirDebugger.println("Cannot open HTTP InputStream, aborting");
            }
            receiver.gotResponse(istrm);
        } else {
            /*
             * if http response not ok
             */
            response = new StringBuffer("invalid");
            ExirDebugger.println("failed: " + http.getResponseMessage());
        }
        http.close();

        return response;
    }

    /**
     * for use send any data via GET method.<br>
     * sendData format:
     * <code>value1&value2&.&valueN</code>
     *
     * @param sendData
     */
    private StringBuffer performGETRequest(String url, String sendData) {
        StringBuffer result = new StringBuffer();
        HttpConnection http = null;
        InputStream is = null;
        try {

            // The data is appended as a query, so URL U with data "a=1" opens "U?a=1", and empty
            // data opens U alone; the true argument asks Connector for timeout exceptions.
            http = (HttpConnection) Connector.open(url + (sendData.length() > 0 ? "?" + sendData :
                    ""), Connector.READ, true);
            http.setRequestMethod(HttpConnection.GET);
            http.setRequestProperty("User-Agent",
                    "HttpMidlet/0.2");

            if (this.responseIsImage) {
                // Only the User-Agent header is set on this branch before getLength reads the
                // reply.
                int len = (int) http.getLength();
                if (len > 0) {

                    DataInputStream dis = http.openDataInputStream();
                    is = dis;

                    byte[] bts = new byte[((int) len)];

                    dis.readFully(bts);
                    this.responseImage = Image.createImage(bts,
                            0, ((int) len));
                    result = new StringBuffer("loaded");
                } else {
                    throw new IOException("Content length is missing");
                }
            } else {
                // Headers have to be set before openInputStream takes the connection out of its
                // setup state.
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                is = http.openInputStream();

                // The stream and connection are closed in finally once the receiver returns, so the
                // receiver must read synchronously.
                receiver.gotResponse(is);
            }

        } catch (Exception e) {
            // Any failure, including a missing image length, returns null instead of throwing, so
            // run logs nothing for GET failures on this path.
            result = null;
            e.printStackTrace();
        } finally {
            // Close errors are ignored so that a failing close cannot replace the result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (http != null) {
                try {
                    http.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * @return the response image
     */
    public Image getResponseImage() {
        // Written on the worker thread by an image request, so it stays null until that request
        // has finished successfully; nothing here signals completion to the caller.
        return this.responseImage;
    }

    /**
     * for use send any data via get method.<br>
     * sendData format :
     * <code>name1=value1&name2=value2&.&nameN=valueN</code>
     *
     * @param sendData
     */
    private StringBuffer androidPerformGETRequest(String url, String sendData) {
        HttpURLConnection http = null;
        StringBuffer result = new StringBuffer();
        java.net.Proxy proxy = null;

        // The proxy object is built only when UseProxy is set; otherwise the plain openConnection
        // call below is used.
        if (this.UseProxy) {
            InetSocketAddress sa = new InetSocketAddress("172.16.86.1", 90);
            proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);
        }

        try {

            if (this.UseProxy) {

                http = (HttpURLConnection) new URL(url + (sendData.length() > 0 ? "?" + sendData : "")).openConnection(proxy);
            } else {

                http = (HttpURLConnection) new URL(url + (sendData.length() > 0 ? "?" + sendData : "")).openConnection();
            }

            http.setRequestMethod("GET");
            if (this.UseProxy) {

                String login = "PROXY_USER:PROXY_PASSWORD";
                // NO_WRAP keeps the Base64 text free of line breaks, which would otherwise cut the
                // header value short.
                String encodedLogin = Base64.encodeToString(login.getBytes(), Base64.NO_WRAP);
                http.setRequestProperty("Proxy-Authorization", "Basic " + encodedLogin);
            }
            // Reads wait at most 15 seconds and connecting at most 5; a timeout throws, and the
            // catch below returns null.
            http.setReadTimeout(15000); // milliseconds
            http.setConnectTimeout(5000);// milliseconds

            if (this.responseIsImage) {
                // getContentLength connects and sends the GET; -1 for an unknown length falls
                // through to the throw.
                int len = http.getContentLength();
                if (len > 0) {
                    BufInputStream is = new BufInputStream(http.getInputStream());
                    DataInputStream dis = new DataInputStream(is);

                    byte[] bts = new byte[((int) len)];

                    dis.readFully(bts);
                    this.responseImage = Image.createImage(bts,
                            0, ((int) len));
                    result = new StringBuffer("loaded");
                } else {
                    throw new IOException("Content length is missing");
                }
            } else {
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                http.connect();

                // The finally block disconnects once the receiver returns, so the stream must be
                // read fully inside gotResponse.
                BufInputStream is = new BufInputStream(http.getInputStream());
                receiver.gotResponse(is);

            }

        } catch (Exception e) {

            result = null;
            e.printStackTrace();
        } finally {

            if (http != null)
                http.disconnect();

        }

        return result;
    }

    /**
     * for use send any data via post method.<br>
     * sendData format:
     * <code>name1=value1&name2=value2&.&nameN=valueN</code>
     *
     * @param sendData
     */
    private StringBuffer androidPerformPOSTRequest(String url, String sendData) throws Exception {

        StringBuffer response = null;
        HttpURLConnection http;
        /*
         * open connection for send POST request
         */
        if (sendData.length() == 0) {

            // Both branches open the connection the same way, and this method never applies the
            // UseProxy settings.
            http = (HttpURLConnection) new URL(url).openConnection();
        } else {

            http = (HttpURLConnection) new URL(url).openConnection();
        }

        http.setRequestMethod("POST");
        http.setRequestProperty("User-Agent",
                "HttpMidlet/0.2");
        http.setReadTimeout(15000);
        http.setConnectTimeout(5000);

        if (this.responseIsImage) {
            http.setRequestProperty("Accept", "image/png");
            if (sendData.length() > 0)
                ExirRequestSender.writeFormBody(http, sendData);
            int len = http.getContentLength();
            if (len > 0) {
                InputStream is = http.getInputStream();
                DataInputStream dis = new DataInputStream(is);

                byte[] bts = new byte[((int) len)];

                dis.readFully(bts);
                this.responseImage = Image.createImage(bts,
                        0, ((int) len));

                response = new StringBuffer("loaded");
            } else {
                throw new IOException("Content length is missing");
            }
        } else {

            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            /*
             * send buf to url
             */
            byte[] buf = sendData.getBytes("UTF-8");

            if (sendData.length() > 0) {
                http.setRequestProperty("Content-length", "" + buf.length);
                OutputStream out = http.getOutputStream();
                out.write(buf);
                out.flush();
            }
            int rCode = http.getResponseCode();
            // Compares with the literal 200, the value of HttpURLConnection.HTTP_OK.
            if (rCode == 200) {
                int len = http.getContentLength();
                InputStream istrm = http.getInputStream();
                if (istrm == null) {
                    ExirDebugger
                            .println("Cannot open HTTP InputStream, aborting");
                }

                // The stream is handed over still open; disconnect below runs only after
                // gotResponse returns.
                receiver.gotResponse(istrm);
            } else {
                /*
                 * if http response not ok
                 */
                response = new StringBuffer("invalid");
                ExirDebugger.println("failed: "
                        + http.getResponseMessage());
            }

            if (http != null) {

                http.disconnect();
            }

        }
        return response;
    }

    /**
     * for use send any data via method.<br>
     * sendData format:
     * <code>name1=value1&name2=value2&.&nameN=valueN</code>
     *
     * @param sendData
     */
    @SuppressWarnings("deprecation")
    private StringBuffer androidPerformWebServiceRequest(String url, String sendData) throws Exception {

        StringBuffer response = null;
        java.net.Proxy proxy = null;

        if (this.UseProxy) {
            InetSocketAddress sa = new InetSocketAddress("172.16.86.1", 90);
            proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);
        }

        HttpURLConnection http;
        if (this.UseProxy) {
            http = (HttpURLConnection) new URL(url).openConnection(proxy);
        } else {
            http = (HttpURLConnection) new URL(url).openConnection();
        }

        /*
         * send buf to url
         */
        byte[] buf = sendData.getBytes("UTF-8");
        http.setRequestMethod("POST");

        http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        http.setRequestProperty("SOAPAction", this.soapAction);

        http.setRequestProperty("Content-length", "" + buf.length);
        http.setRequestProperty("User-Agent", "HttpMidlet/0.2");

        if (this.UseProxy) {

            String login = "PROXY_USER:PROXY_PASSWORD";
            String encodedLogin = Base64.encodeToString(login.getBytes(), Base64.NO_WRAP);
            http.setRequestProperty("Proxy-Authorization", "Basic " + encodedLogin);
        }

        http.setReadTimeout(15000); // milliseconds
        http.setConnectTimeout(5000);// milliseconds

        // Write failures are swallowed here, so the code still asks for the response code after a
        // failed upload.
        try {
            // Output must be enabled before getOutputStream, or HttpURLConnection refuses to give
            // one.
            http.setDoInput(true);
            http.setDoOutput(true);
            if (sendData.length() > 0) {

                OutputStream out = (OutputStream) http.getOutputStream();
                out.write(buf);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
        }

        // Errors while reading the reply are swallowed too, so the method returns null both on
        // success and on any exception, and "invalid" only for a non-200 code.
        try {
            int rCode = http.getResponseCode();
            if (rCode == 200) {
                int len = http.getContentLength();
                InputStream istrm = http.getInputStream();
                if (istrm == null) {
                    ExirDebugger
                            .println("Cannot open HTTP InputStream, aborting");
                }
                receiver.gotResponse(istrm);
            } else {
                /*
                 * if http response not ok
                 */
                response = new StringBuffer("invalid");
                ExirDebugger.println("failed: "
                        + http.getResponseMessage());
            }
        } catch (Exception e) {
        }

        if (http != null) {

            http.disconnect();
        }
        return response;
    }

    /* ---------------------------------NESTED CLASSES DEFINITION--------------------- */
    public interface ResponseReceiverStream {

        /**
         * Gets the open reply stream on the worker thread; on the J2ME paths it can be null, and
         * the connection is closed as soon as this returns.
         */
        public void gotResponse(InputStream is);
    }
}

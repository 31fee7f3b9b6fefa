// Stand-in for javax.microedition.io.HttpConnection (J2ME Generic Connection Framework), over
// java.net.HttpURLConnection. Made by Connector.open for "http://" and "https://" URLs.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {
	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final int HTTP_OK = 200;

	private final HttpURLConnection conn;

	HttpConnection(URL url) throws IOException {
		conn = (HttpURLConnection) url.openConnection();
	}

	public void setRequestMethod(String method) throws IOException {
		conn.setRequestMethod(method);
	}

	public void setRequestProperty(String key, String value) throws IOException {
		conn.setRequestProperty(key, value);
	}

	/** Sends the request if not sent yet; -1 when the server gives no length. */
	public long getLength() throws IOException {
		conn.connect();
		return conn.getContentLengthLong();
	}

	public int getResponseCode() throws IOException {
		return conn.getResponseCode();
	}

	public String getResponseMessage() throws IOException {
		return conn.getResponseMessage();
	}

	public OutputStream openOutputStream() throws IOException {
		conn.setDoOutput(true);
		return conn.getOutputStream();
	}

	public InputStream openInputStream() throws IOException {
		return conn.getInputStream();
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	public void close() throws IOException {
		conn.disconnect();
	}
}

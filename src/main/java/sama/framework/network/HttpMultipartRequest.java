package sama.framework.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/** Posts form fields and one file as a multipart/form-data request and returns the response
 * body.
 */
public class HttpMultipartRequest {

	private static final String CRLF = "\r\n";

	private final String url;
	private final Hashtable headers;
	private final String boundary;
	private final byte[] body;

	/**
	 * headers and params may be null. Each param becomes a form field (name to value.toString()),
	 * then the file goes in the fileField part with fileName and mimeType.
	 */
	public HttpMultipartRequest(String url, Hashtable headers, Hashtable params, String fileField,
			String fileName, String mimeType, byte[] data) throws IOException {
		this.url = url;
		this.headers = headers;
		this.boundary = "----SamaFormBoundary" + Long.toHexString(System.currentTimeMillis());

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (params != null) {
			Enumeration keys = params.keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				write(bos, "--" + boundary + CRLF);
				write(bos, "Content-Disposition: form-data; name=\"" + key + "\"" + CRLF + CRLF);
				write(bos, params.get(key) + CRLF);
			}
		}
		write(bos, "--" + boundary + CRLF);
		write(bos, "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
				+ fileName + "\"" + CRLF);
		write(bos, "Content-Type: " + mimeType + CRLF + CRLF);
		bos.write(data);
		write(bos, CRLF + "--" + boundary + "--" + CRLF);
		this.body = bos.toByteArray();
	}

	private static void write(ByteArrayOutputStream bos, String s) throws IOException {
		bos.write(s.getBytes("UTF-8"));
	}

	/**
	 * Sends the request and returns the response body. Throws on connection failure and on any
	 * status other than 200.
	 */
	public byte[] send() throws IOException {
		HttpConnection http = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
		try {
			http.setRequestMethod(HttpConnection.POST);
			http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			http.setRequestProperty("Content-length", "" + body.length);
			if (headers != null) {
				Enumeration keys = headers.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					http.setRequestProperty(key, (String) headers.get(key));
				}
			}
			OutputStream os = http.openOutputStream();
			os.write(body);
			os.flush();
			os.close();

			int rCode = http.getResponseCode();
			if (rCode != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + rCode + ": " + http.getResponseMessage());
			}
			InputStream is = http.openInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				response.write(buf, 0, n);
			}
			is.close();
			return response.toByteArray();
		} finally {
			http.close();
		}
	}
}

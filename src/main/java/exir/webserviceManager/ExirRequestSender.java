/*
 * Sends one HTTP request on a background thread and hands the response text, or a loaded image, to
 * a ResponseReceiver. run picks a path by Application.isAndroid and by sendMode: MIDP
 * HttpConnection methods off Android and HttpURLConnection methods on Android, each with POST, GET
 * and SOAP web-service variants. The encodeString flag, set by startEncodeString before the thread
 * starts, changes both the form Content-Type and how the response body is read, switching to a
 * length-prefixed, two-bytes-per-character format. Text results pass through
 * SamaUtils.currectFarsiText before delivery. Images are kept in responseImage with the text
 * "loaded", and progress goes to an optional wait page as data arrives.
 */
package exir.webserviceManager;

import exir.utils.ExirDebugger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import sama.framework.app.Application;
import sama.framework.graphics.ImageUtils;
import sama.framework.io.StringWriter;
import sama.framework.network.HttpRequestSender;
import sama.framework.utils.SamaUtils;

/**
 * Fields are fixed at construction except encodeString, waitPage and responseImage; the worker
 * thread writes responseImage before calling gotResponse, so getResponseImage is read after the
 * callback.
 */
public class ExirRequestSender implements Runnable {

	/**
	 * Values for sendMode; run sends a _POST with empty data as GET, and any mode other than _POST
	 * and _WEBSERVICE, _GET included, also as GET.
	 */
	public static final int _POST = 0;
	public static final int _GET = 1;
	public static final int _WEBSERVICE = 2;
	/**
	 * Connect and read timeout in milliseconds, 25 seconds; only the Android paths apply it.
	 */
	public final static int _TIME_OUT = 25 * 1000;
	/**
	 * Set only by startEncodeString; once true it stays true for later runs of this instance.
	 */
	private boolean encodeString;

	/**
	 * Copied once from HttpRequestSender.UseProxy when this class initializes, so later changes to
	 * that field are not seen here.
	 */
	public static boolean UseProxy = HttpRequestSender.UseProxy;
	// parameters
	private int sendMode = _POST;
	private final String url;
	private final String soapAction;
	/**
	 * The body for POST and SOAP requests and the query string for GET; restSendData fills it from
	 * param.
	 */
	private String sendData;

	private ResponseReceiver receiver;
	/**
	 * Set only when responseIsImage is true and an image was read; the text result is then
	 * "loaded".
	 */
	private Image responseImage;
	private final boolean responseIsImage;
	private ExirWebServiceWaitPage waitPage;
	/**
	 * Sent as the Cookie header by the Android paths when non-null and non-empty; the non-Android
	 * paths do not send it.
	 */
	private String cookieData;
	private String param;

	/**
	 * mode takes one of the underscore constants; soapAction is used only by the web-service
	 * paths.
	 */
	public ExirRequestSender(String url, String par, ResponseReceiver r,
			int mode, String soapAction, boolean responseIsImage,
			String cookieData) {
		this.url = url;
		this.receiver = r;
		this.param = par;
		this.sendMode = mode;
		this.soapAction = soapAction;
		this.responseIsImage = responseIsImage;
		this.cookieData = cookieData;
		restSendData();
	}

	public ExirRequestSender(String url, String par, ResponseReceiver r,
			int mode, String soapAction, boolean responseIsImage) {
		// An empty cookie string means no Cookie header is sent.
		this(url, par, r, mode, soapAction, responseIsImage, "");
	}

	private void restSendData() {
		sendData = this.param;
	}

	/**
	 * gotResponse is called once per run on the worker thread; response1 is the text, "loaded" for
	 * images, "invalid" for some non-200 statuses, or null after a failure, and cookie is null
	 * from the non-Android paths.
	 */
	public interface ResponseReceiver {
		void gotResponse(Object caller, StringBuffer response1, StringBuffer cookie);
	}

	// start function
	public void start() {
		// Each call starts a new thread running run, so the callback fires off the calling thread.
		Thread th = new Thread(this);
		th.start();
	}

	public void startEncodeString() {
		// The flag is set before the thread starts so that run sees it.
		this.encodeString = true;
		Thread th = new Thread(this);
		th.start();
	}

	// The main thread for this class.
	public void run() {
		// Stays null when a request method throws, and the receiver then gets null for both
		// buffers.
		StringBuffer[] sb = null;
		if (!Application.isAndroid) {
			try {

				// A _POST with no data goes out as GET, since there is no body to write.
				if (sendMode == _POST) {
					if (sendData.length() == 0)
						sb = this.performGETRequest(url, sendData);
					else
						sb = this.performPOSTRequest(url, sendData);
				} else if (sendMode == _WEBSERVICE)
					sb = this.performWebServiceRequest(url, sendData);
				else
					sb = this.performGETRequest(url, sendData);

			} catch (Exception e) {
				ExirDebugger.println("er:" + e.getMessage());
			}
		} else {
			try {
				if (sendMode == _POST) {
					if (sendData.length() == 0)
						sb = androidPerformGETRequest(url, sendData);
					else
						sb = androidPerformPOSTRequest(url, sendData);

				} else if (sendMode == _WEBSERVICE)
					sb = androidPerformWebServiceRequest(url, sendData);
				else
					sb = androidPerformGETRequest(url, sendData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (sb != null) {
			if (sb[0] != null) {
				// Only the text is corrected; the cookie buffer in sb[1] is passed on unchanged.
				String result = SamaUtils.currectFarsiText(sb[0].toString());
				sb[0] = new StringBuffer(result);
			}
			receiver.gotResponse(this, sb[0], sb[1]);
		} else
			receiver.gotResponse(this, null, null);

	}

	// perform the send and recieve for the HTTP post request.
	private StringBuffer[] performPOSTRequest(String url, String sendData)
			throws Exception {
		// run calls this only with non-empty data, so the READ_WRITE branch is the one taken from
		// there.
		HttpConnection http = null;
		if (sendData.length() == 0)
			http = (HttpConnection) Connector.open(url, Connector.READ);
		else
			http = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
		StringBuffer response = null;

		http.setRequestMethod(HttpConnection.POST);
		http.setRequestProperty("User-Agent", "HttpMidlet/0.2");

		// The body is written before getLength because the length comes from the response headers;
		// a missing or zero length throws IOException, which reaches run and gives the receiver
		// nulls.
		if (responseIsImage) {
			http.setRequestProperty("Accept", "image/png");
			if (sendData.length() > 0) {
				byte[] buf = sendData.getBytes("UTF-8");
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				http.setRequestProperty("Content-length", "" + buf.length);
				OutputStream out = http.openOutputStream();
				out.write(buf);
				out.flush();
			}
			int length = (int) http.getLength();
			if (length > 0) {
				DataInputStream stream = http.openDataInputStream();
				byte[] data = new byte[length];
				stream.readFully(data);
				responseImage = Image.createImage(data, 0, length);
				return new StringBuffer[] { new StringBuffer("loaded"), null };
			} else
				throw new IOException("Content length is missing");
		} else {

			// Without encodeString the form is declared UTF-8; with it no charset is named, and
			// the reply is read in the length-prefixed format below.
			if (encodeString) {
				http.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			} else {
				http.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
			}
		}
		// Content-length uses the UTF-8 byte count, which exceeds sendData.length() for non-ASCII
		// text; a two-byte letter counts 2.
		byte[] buf = sendData.getBytes("UTF-8");
		if (sendData.length() > 0) {
			http.setRequestProperty("Content-length", "" + buf.length);
			OutputStream out = http.openOutputStream();
			out.write(buf);
			out.flush();
		}

		// Get the HTTP response code
		int rCode = http.getResponseCode();
		if (rCode == HttpConnection.HTTP_OK) {
			int len = (int) http.getLength();
			InputStream istrm = http.openInputStream();
			if (istrm == null) {
				ExirDebugger.println("Cannot open HTTP InputStream, aborting");
			}
			// Don't know the length of the returned body
			if (len == -1 && !encodeString) {
				Reader r = new InputStreamReader(istrm, "UTF-8");
				StringBuffer result = new StringBuffer();

				while (true) {
					int ch = r.read();
					if (ch == -1)
						break;
					result.append((char)ch);
				}
				response = result;
				// The HTTP body length is known, read the raw data
			} else {
				if (!encodeString) {
					Reader r = new InputStreamReader(istrm, "UTF-8");
					StringBuffer result = new StringBuffer();

					while (true) {
						int ch = r.read();
						if (ch == -1)
							break;
						result.append((char)ch);
					}

					response = result;
				} else {
					// Reads a 4-byte little-endian character count, then two bytes per character,
					// low byte first; the low byte is decremented at even indexes and incremented
					// at odd ones. Example: header 3,0,0,0 gives strLen 3, the pair 66,0 at index
					// 0 gives 65, and 66,0 at index 1 gives 67.
					DataInputStream dis = new DataInputStream(istrm);
					int a = dis.readUnsignedByte();
					int b = dis.readUnsignedByte();
					int c = dis.readUnsignedByte();
					int d = dis.readUnsignedByte();
					a += (b * 256);
					b = (c + (d * 256));
					// The bytes combine as a + b*256 + c*65536 + d*16777216; with d of 128 or more
					// the int is negative and the loop reads no characters.
					int strLen = (a + b * 65536);
					StringBuffer strn = new StringBuffer();

					boolean plus = false;
					for (int i = 0; i < strLen; i++) {
						a = dis.readUnsignedByte();
						b = dis.readUnsignedByte();
						if (plus)
							a++;
						else
							a--;
						if (plus == false)
							plus = true;
						else
							plus = false;
						// An adjusted low byte can leave 0..255 and carry into the high byte; 255
						// incremented with high byte 0 gives 256.
						c = a + (b * 256);
						strn.append((char) c);
					}

					response = strn;
				}
			}
		} else {
			// A non-200 status gives the text "invalid" rather than null.
			response = new StringBuffer("invalid");
			ExirDebugger.println("failed: " + http.getResponseMessage());
		}
		http.close();

		return new StringBuffer[] { response, null };
	}

	// perform the send and receive for the web Service request.
	private StringBuffer[] performWebServiceRequest(String url, String sendData)
			throws Exception {
		// Open the HTTP connection

		HttpConnection http = (HttpConnection) Connector.open(url,
				Connector.READ_WRITE);

		StringBuffer response;

		byte[] buf = sendData.getBytes("UTF-8");

		// Content-length is declared even for empty sendData, as 0, but the output stream is
		// opened only when there is data.
		http.setRequestMethod(HttpConnection.POST);
		http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		http.setRequestProperty("SOAPAction", soapAction);
		http.setRequestProperty("Content-length", "" + buf.length);
		http.setRequestProperty("User-Agent", "HttpMidlet/0.2");

		if (sendData.length() > 0) {
			OutputStream out = http.openOutputStream();
			out.write(buf);
			out.flush();
		}

		// Get the HTTP response code
		int rCode = http.getResponseCode();
		if (rCode == HttpConnection.HTTP_OK) {
			int len = (int) http.getLength();
			InputStream istrm = http.openInputStream();
			if (istrm == null) {
				ExirDebugger.println("Cannot open HTTP InputStream, aborting");
			}
			// Don't know the length of the returned body
			if (len == -1) {

				Reader r = new InputStreamReader(istrm, "UTF-8");
				StringBuffer result = new StringBuffer();

				while (true) {
					int ch = r.read();
					if (ch == -1)
						break;
					result.append((char)ch);
				}

				response = result;

			} else {
				Reader r = new InputStreamReader(istrm, "UTF-8");
				StringBuffer result = new StringBuffer();

				while (true) {
					int ch = r.read();
					if (ch == -1)
						break;
					result.append((char)ch);
				}
				response = result;
			}
		} else {
			response = new StringBuffer("invalid");
			ExirDebugger.println("failed: " + http.getResponseMessage());

		}

		http.close();
		return new StringBuffer[] { response, null };
	}

	// perform the send and recieve for the HTTP get request.
	private StringBuffer[] performGETRequest(String url, String sendData) {
		// Starts empty, so a non-200 status returns an empty buffer, unlike the POST paths, while
		// any exception sets it to null.
		StringBuffer response = new StringBuffer();
		InputStream is;
		HttpConnection http = null;
		try {
			// The query is appended after "?" only when sendData is non-empty; the true argument
			// asks Connector for timeout exceptions.
			http = (HttpConnection) Connector.open(url
					+ ((sendData.length() > 0) ? "?" + sendData : ""),
					Connector.READ, true);
			http.setRequestMethod(HttpConnection.GET);
			http.setRequestProperty("User-Agent", "HttpMidlet/0.2");
			// getLength needs the response headers, so the request goes out here; a length of 0 or
			// -1 throws inside the try and yields a null text.
			if (responseIsImage) {

				int length = (int) http.getLength();
				if (length > 0) {
					DataInputStream stream = http.openDataInputStream();
					byte[] data = new byte[length];
					stream.readFully(data);
					responseImage = Image.createImage(data, 0, length);
					return new StringBuffer[] { new StringBuffer("loaded"),
							null };
				} else
					throw new IOException("Content length is missing");
			} else {
				// Set before getResponseCode, which is what sends the request on this path.
				if (encodeString) {
					http.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
				} else {
					http.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded;charset=UTF-8");
				}
			}
			// Get the HTTP response code
			int rCode = http.getResponseCode();
			if (rCode == HttpConnection.HTTP_OK) {
				int len = (int) http.getLength();
				is = http.openInputStream();
				if (is == null) {
					ExirDebugger
							.println("Cannot open HTTP InputStream, aborting");
				}
				// readConnectionStream picks text or the length-prefixed format by encodeString;
				// len only drives progress.
				response = readConnectionStream(is, len);
			}

		} catch (Exception e) {
			response = null;
			e.printStackTrace();
		} finally {
			// Closing in finally covers the early image return and every exception.
			if (http != null) {
				try {
					http.close();
				} catch (IOException e) {
				}
			}
		}
		return new StringBuffer[] { response, null };
	}

	/**
	 * lenghtOfFile only feeds setProgrss, so -1 or 0 just means no progress updates.
	 */
	private StringBuffer readConnectionStream(InputStream is, int lenghtOfFile)
			throws IOException, UnsupportedEncodingException {
		StringBuffer response = new StringBuffer();;
		if (!encodeString) {
			// Off Android the body is read char by char with no progress; on Android it comes in
			// 20000-char chunks and the running char count is reported against lenghtOfFile, a
			// byte count, so multi-byte text ends below the full bar.
			if (!Application.isAndroid) {
				Reader r = new InputStreamReader(is, "UTF-8");
				response = new StringBuffer();

				while (true) {
					int ch = r.read();
					if (ch == -1)
						break;
					response.append((char) ch);
				}

			} else {
				Reader r = new InputStreamReader(is, "UTF-8");
				StringWriter sink = new StringWriter();
				char[] buf = new char[20000];
				int bytesRead = 0;
				int count = 0;
				while ((bytesRead = r.read(buf)) >= 0) {
					sink.write(buf, 0, bytesRead);
					count += bytesRead;
					setProgrss(count, lenghtOfFile);
				}
				sink.close();

				response = new StringBuffer(sink.toString());

			}
		} else {
			// Same format as in performPOSTRequest; progress here is the character index against
			// strLen.
			DataInputStream dis = new DataInputStream(is);
			int a = dis.readUnsignedByte();

			int b = dis.readUnsignedByte();

			int c = dis.readUnsignedByte();

			int d = dis.readUnsignedByte();

			a = (a + b * 256);

			b = (c + d * 256);

			int strLen = (a + b * 65536);

			StringBuffer strn = new StringBuffer();

			boolean plus = false;

			for (int i = 0; i < strLen; i++) {

				a = dis.readUnsignedByte();
				b = dis.readUnsignedByte();

				if (plus)
					a++;
				else
					a--;

				if (plus == false)

					plus = true;

				else

					plus = false;

				c = a + b * 256;

				strn.append((char) c);

				setProgrss(i, strLen);

			}
			response = strn;
		}
		return response;
	}

	public Image getResponseImage() {
		return responseImage;
	}

	/**
	 * Exceptions are caught here, so the result is a null text plus whatever cookies were
	 * collected before the failure.
	 */
	private StringBuffer[] androidPerformGETRequest(String url, String sendData) {
		HttpURLConnection http = null;
		StringBuffer response = new StringBuffer();
		URL realURL;
		if (UseProxy) {
			InetSocketAddress sa = new InetSocketAddress("172.16.86.1", 90);
			new Proxy(Proxy.Type.HTTP, sa);
		}
		StringBuffer sbCooki = new StringBuffer();
		InputStream is = null;
		try {
			realURL = new URL(url
					+ ((sendData.length() > 0) ? "?" + sendData : ""));

			// For https the default SSL socket factory is reset first, so the connection opened
			// next picks it up; DO_NOT_VERIFY then checks the hostname.
			if (realURL.getProtocol().toLowerCase().equals("https")) {
				trustAllHosts();
				HttpsURLConnection https = (HttpsURLConnection) realURL
						.openConnection();
				https.setHostnameVerifier(DO_NOT_VERIFY);
				http = https;
			} else {
				http = (HttpURLConnection) realURL.openConnection();
			}

			http.setRequestMethod("GET");
			http.setReadTimeout(_TIME_OUT);
			http.setConnectTimeout(_TIME_OUT);

			// Only the image branch sets length; the text path passes 0 to readConnectionStream,
			// so it shows no progress.
			int length = 0;
			if (cookieData != null && cookieData.length() > 0) {
				http.setRequestProperty("Cookie", cookieData);

			}
			if (responseIsImage) {
				length = http.getContentLength();
				// With an unknown length, 0 or -1, createImage decodes the image from the stream
				// instead of reading a fixed-size array.
				if (length <= 0) {
					return createImage(http);
				}

				is = new BufInputStream(http.getInputStream());
				DataInputStream stream = new DataInputStream(is);
				byte[] data = new byte[length];
				stream.readFully(data);
				responseImage = Image.createImage(data, 0, length);
				addCookies(http, sbCooki);
				if (http != null) {
					http.disconnect();
					http = null;
				}
				return new StringBuffer[] { new StringBuffer("loaded"),
						sbCooki };
			} else {
				if (encodeString) {
					http.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
				} else {
					http.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded;charset=UTF-8");
				}
			}
			// connect sends the request after Content-Type is set; cookies are read from the
			// response headers before the body is consumed.
			http.connect();

			is = new BufInputStream(http.getInputStream());

			addCookies(http, sbCooki);
			response = readConnectionStream(is, length);

		} catch (Exception e) {
			response = null;
			e.printStackTrace();
		} finally {
			if (http != null) {
				http.disconnect();
				http = null;
			}
		}
		return new StringBuffer[] { response, sbCooki };
	}

	/**
	 * Unlike the Android GET path, exceptions here propagate to run, which then gives the receiver
	 * nulls.
	 */
	private StringBuffer[] androidPerformPOSTRequest(String url, String sendData)
			throws Exception {
		HttpURLConnection http = null;

		StringBuffer response;
		URL realURL = new URL(url);
		if (realURL.getProtocol().toLowerCase().equals("https")) {
			trustAllHosts();
			HttpsURLConnection https = (HttpsURLConnection) realURL
					.openConnection();
			https.setHostnameVerifier(DO_NOT_VERIFY);
			http = https;
		} else {
			http = (HttpURLConnection) realURL.openConnection();
		}

		http.setRequestMethod("POST");
		if (cookieData != null && cookieData.length() > 0) {
			http.setRequestProperty("Cookie", cookieData);

		}
		http.setRequestProperty("User-Agent", "HttpMidlet/0.2");

		http.setReadTimeout(_TIME_OUT);
		http.setConnectTimeout(_TIME_OUT);
		StringBuffer sbCooki = new StringBuffer();

		if (responseIsImage) {
			http.setRequestProperty("Accept", "image/png");
			// Reading the content length sends the request, so the body is written before it.
			if (sendData.length() > 0)
				writeFormBody(http, sendData);
			// getContentLength returns -1 when the header is absent; createImage then decodes the
			// image from the stream.
			int length = (int) http.getContentLength();

			if (length > 0) {
				InputStream is = http.getInputStream();
				DataInputStream stream = new DataInputStream(is);
				byte[] data = new byte[length];
				stream.readFully(data);
				responseImage = Image.createImage(data, 0, length);
				addCookies(http, sbCooki);
				if (http != null) {
					http.disconnect();
					http = null;
				}
				return new StringBuffer[] { new StringBuffer("loaded"),
						sbCooki };
			}
			return createImage(http);

		}

		else {
			if (encodeString) {
				http.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			} else {
				http.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
			}
		}

		byte[] buf = sendData.getBytes("UTF-8");
		// setDoOutput must precede getOutputStream, which HttpURLConnection otherwise rejects.
		http.setDoInput(true);
		http.setDoOutput(true);
		if (sendData.length() > 0) {
			http.setRequestProperty("Content-length", "" + buf.length);
			OutputStream out = http.getOutputStream();
			out.write(buf);
			out.flush();
		}

		// getResponseCode sends the request if it has not gone yet, as with empty sendData where
		// no body was written.
		int rCode = http.getResponseCode();
		if (rCode == HttpURLConnection.HTTP_OK) {
			// Cookies are collected only for a 200 response; otherwise sbCooki stays empty.
			addCookies(http, sbCooki);
			int len = (int) http.getContentLength();
			InputStream istrm = http.getInputStream();
			if (istrm == null) {
				ExirDebugger.println("Cannot open HTTP InputStream, aborting");
			}
			// As in performPOSTRequest, encodeString alone picks UTF-8 text or the length-prefixed
			// format, and only the latter reports progress.
			if (len == -1 && !encodeString) {
				Reader r = new InputStreamReader(istrm, "UTF-8");
				StringBuffer result = new StringBuffer();

				while (true) {
					int ch = r.read();
					if (ch == -1)
						break;
					result.append((char)ch);
				}
				response = result;
			} else {
				if (!encodeString) {
					Reader r = new InputStreamReader(istrm, "UTF-8");
					StringBuffer result = new StringBuffer();

					while (true) {
						int ch = r.read();
						if (ch == -1)
							break;
						result.append((char)ch);
					}
					response = result;
				} else {
					DataInputStream dis = new DataInputStream(istrm);
					int a = dis.readUnsignedByte();
					int b = dis.readUnsignedByte();
					int c = dis.readUnsignedByte();
					int d = dis.readUnsignedByte();
					a += (b * 256);
					b = (c + (d * 256));
					int strLen = (a + b * 65536);
					StringBuffer strn = new StringBuffer();

					boolean plus = false;
					for (int i = 0; i < strLen; i++) {
						a = dis.readUnsignedByte();
						b = dis.readUnsignedByte();

						if (plus)
							a++;
						else
							a--;
						if (plus == false)
							plus = true;
						else
							plus = false;
						c = a + (b * 256);
						strn.append((char) c);
						setProgrss(i, strLen);
					}
					response = strn;
				}
			}
		} else {
			response = new StringBuffer("invalid");
			ExirDebugger.println("failed: " + http.getResponseMessage());
		}
		if (http != null) {
			http.disconnect();
			http = null;
		}
		return new StringBuffer[] { response, sbCooki };
	}

	/**
	 * Walks header indexes from 1 until getHeaderFieldKey returns null, appending every Set-Cookie
	 * value with no separator; index 0 is skipped because HttpURLConnection gives the status line
	 * a null key there, which would end the loop at once. Example: Set-Cookie headers "a=1" and
	 * "b=2" leave "a=1b=2".
	 */
	private void addCookies(HttpURLConnection http, StringBuffer sbCooki) {
		for (int i = 1;; i++) {
			String headerName = http.getHeaderFieldKey(i);
			String cookieValue = null;
			if (headerName == null)
				break;
			if (headerName.equalsIgnoreCase("Set-Cookie")) {
				cookieValue = http.getHeaderField(i);
				sbCooki.append(cookieValue);
			}
		}

	}

	/**
	 * Any failure while decoding becomes an IOException for the caller; cookies go into a
	 * discarded buffer, so the returned cookie slot is null.
	 */
	private StringBuffer[] createImage(HttpURLConnection http)
			throws IOException {

		try {
			responseImage = ImageUtils.createImage(http.getInputStream());
		} catch (Exception e) {
			throw new IOException(
					">>>> EXIR : Can not read image");
		}
		addCookies(http, new StringBuffer());
		if (http != null) {
			http.disconnect();
			http = null;
		}
		return new StringBuffer[] { new StringBuffer("loaded"), null };

	}

	/**
	 * Failures opening the URL propagate to run; a failure while writing is only logged and one
	 * while reading is dropped, leaving response null with the cookies collected so far.
	 */
	private StringBuffer[] androidPerformWebServiceRequest(String url,
			String sendData) throws Exception {
		HttpURLConnection http = null;

		StringBuffer response = null;
		StringBuffer sbCooki = new StringBuffer();
		URL realURL = new URL(url);
		if (realURL.getProtocol().toLowerCase().equals("https")) {
			trustAllHosts();
			HttpsURLConnection https = (HttpsURLConnection) realURL
					.openConnection();
			https.setHostnameVerifier(DO_NOT_VERIFY);
			http = https;
		} else {
			http = (HttpURLConnection) realURL.openConnection();
		}
		byte[] buf = sendData.getBytes("UTF-8");

		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		http.setRequestProperty("SOAPAction", soapAction);
		http.setRequestProperty("Content-length", "" + buf.length);
		http.setRequestProperty("User-Agent", "HttpMidlet/0.2");
		http.setReadTimeout(_TIME_OUT);
		http.setConnectTimeout(_TIME_OUT);
		try {

			http.setDoInput(true);
			http.setDoOutput(true);
			// Closing the stream ends the body before getResponseCode reads the reply.
			if (sendData.length() > 0) {
				OutputStream out = http.getOutputStream();
				out.write(buf);
				out.flush();
				out.close();
			}

		} catch (Exception e) {
			ExirDebugger.println(e.getMessage());
		}
		try {
			int rCode = http.getResponseCode();
			if (rCode == HttpURLConnection.HTTP_OK) {
				addCookies(http, sbCooki);
				int len = (int) http.getContentLength();
				InputStream istrm = http.getInputStream();
				if (istrm == null) {
					ExirDebugger
							.println("Cannot open HTTP InputStream, aborting");
				}
				// Don't know the length of the returned body
				if (len == -1) {

					Reader r = new InputStreamReader(istrm, "UTF-8");
					StringBuffer result = new StringBuffer();

					while (true) {
						int ch = r.read();
						if (ch == -1)
							break;
						result.append((char)ch);
					}

					response = result;

				} else {
					Reader r = new InputStreamReader(istrm, "UTF-8");

					StringWriter sink = new StringWriter();
					char[] buf2 = new char[2048];
					int bytesRead = 0;
					int count = 0;
					while ((bytesRead = r.read(buf2)) >= 0) {
						sink.write(buf2, 0, bytesRead);
						count += bytesRead;
						setProgrss(count, len);
					}
					sink.close();

					response = new StringBuffer(sink.toString());

				}

			} else {
				response = new StringBuffer("invalid");
				ExirDebugger.println("failed: " + http.getResponseMessage());
			}

		} catch (Exception e) {
		}
		if (http != null) {
			http.disconnect();
			http = null;
		}
		return new StringBuffer[] { response, sbCooki };
	}

	/**
	 * Scales value as _MAX * value / lenghtOfFile in int arithmetic, multiplying before dividing;
	 * nothing happens without a wait page or with a length of 0 or less. Example: if _MAX were
	 * 100, value 500 of 2000 gives 25.
	 */
	private void setProgrss(int value, int lenghtOfFile) {
		int progress = 0;
		if (waitPage != null) {
			if (lenghtOfFile > 0) {
				progress = (waitPage._MAX * value) / lenghtOfFile;
				waitPage.setState(progress);
			}
		}
	}

	/**
	 * Optional; without a wait page no progress is reported.
	 */
	public void setWaitPage(ExirWebServiceWaitPage waitPage) {
		this.waitPage = waitPage;
	}

	/**
	 * Delegates every check to the platform's default hostname verifier, so https connections get
	 * the same hostname check as without it.
	 */
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(
					hostname, session);
		}
	};

	/**
	 * Builds an Apache HttpClient for HTTP/1.1 with UTF-8 content, plain sockets on port 80 and
	 * the library's default SSL factory on 443, behind a thread-safe connection manager; any
	 * exception during setup falls back to a plain DefaultHttpClient.
	 */
	public HttpClient getNewHttpClient() {

		HttpClient httpClient;

		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			httpClient = new DefaultHttpClient(ccm, params);

		} catch (Exception e) {
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}

	/**
	 * Null key and trust managers make SSLContext use the platform defaults; the factory becomes
	 * the process-wide default for HttpsURLConnections created afterwards, and a failure is only
	 * printed, leaving the previous default in place.
	 */
	private static void trustAllHosts() {
		// Install a socket factory using the platform's default trust managers
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new java.security.SecureRandom());
			HttpsURLConnection
					.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Writes sendData as a UTF-8 form body; an image POST calls it before reading the length. */
	static void writeFormBody(HttpURLConnection http, String sendData) throws IOException {
		byte[] buf = sendData.getBytes("UTF-8");
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		http.setRequestProperty("Content-length", "" + buf.length);
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		out.write(buf);
		out.flush();
	}
}

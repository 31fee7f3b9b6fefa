/*
 * Sends one HTTP request on a background thread and hands the response text to a ResponseReceiver
 * callback. run() picks the MIDP Connector path or the Android HttpURLConnection path from
 * Application.isAndroid, then dispatches on sendMode to a GET, form POST or SOAP POST method. Each
 * request method returns a StringBuffer; run() turns a null or thrown result into an empty buffer
 * before calling gotResponse, so the receiver is always called exactly once. Image requests store
 * the decoded picture in responseImage and return the marker text "loaded", so callers must read
 * getResponseImage() only after that callback. When encodeString is set, responses use a binary
 * format of a 4-byte character count followed by 2-byte characters whose low byte is shifted by
 * one.
 */
package sama.framework.network;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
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

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

/** Sends an HTTP request (POST, GET or SOAP web service) on a background thread
 * and passes the response to a ResponseReceiver.
 */


public class HttpRequestSender implements Runnable{
	
	/**
	 * Both timeouts are applied only by the Android methods, through setConnectTimeout and
	 * setReadTimeout; the Connector paths set no timeout values.
	 */
	public static final int _ConnectTimeOut = 25000; //the amount of milliseconds to wait for server's response
	public static final int _ReadTimeOut = 30000; //the amount of milliseconds to wait after server's response to receive data
	
	/**
	 * Static, so it is shared by every instance; each Android request reads it when it builds its
	 * connection, to decide whether to route through an HTTP proxy and send a Proxy-Authorization
	 * header.
	 */
	public static boolean UseProxy = false;
	
	//----
	// Create an interface to receive the string
	//----
	public interface ResponseReceiver{
			
		/**
		 * Called on the worker thread, never with null: failures give an empty buffer, non-200
		 * replies give "invalid", and image loads give "loaded".
		 */
		public void gotResponse(StringBuffer response);
	}
	/**
	 * run() treats any value other than _POST and _WEBSERVICE as a GET, and a _POST whose data is
	 * empty is also sent as a GET.
	 */
	static public int _POST=0, _GET=1 , _WEBSERVICE=2;
	
	//---
	// class members
	//---
	private final String url;
	private ResponseReceiver receiver;
	/**
	 * Either the POST body, the SOAP envelope, or the query string appended after "?" for a GET;
	 * it is sent exactly as given, with no URL encoding.
	 */
	private String sendData;
	private String param;
	private int sendMode= _POST;
	private final String soapAction;
	private final boolean responseIsImage;
	/**
	 * Set only when an image request succeeds; otherwise it keeps whatever value it had before.
	 */
	private Image responseImage;
	/**
	 * Set only by startEncodeString(); once true it stays true for this instance, and it switches
	 * both the request Content-Type (no charset) and the response decoding to the count-prefixed
	 * binary format.
	 */
	private boolean encodeString;
	public HttpRequestSender(String url, String param, ResponseReceiver receiver, int sendMode ,String soapAction, boolean responseIsImage)
	{
		this.url = url;
		this.receiver = receiver;
		this.param = param;
		this.sendMode = sendMode;
		this.soapAction = soapAction;
		this.responseIsImage  = responseIsImage;
		// Copies param into sendData; a null param makes sendData.length() throw inside run's try,
		// so the receiver gets an empty buffer.
		restSendData(); 
	}
	private void restSendData() 
	{
		sendData = param;
	}
	
	/**
	 * Each call starts a new thread on this same instance, so overlapping calls share
	 * responseImage.
	 */
	public void start()
	{
		Thread request = new Thread(this);
		request.start();
	}
	/**
	 * The flag is set before the thread starts, so run() sees it for this request.
	 */
	public void startEncodeString()
	{
		encodeString = true;
		Thread request = new Thread(this);
		request.start();
		
	}
	
	public void run()
	{
		
		StringBuffer response = null;

		// Both branches have the same dispatch shape; only the connection API differs.
		if (!Application.isAndroid) {
			try {
				if (sendMode == _POST) {
					// A POST with no data is sent as a GET to the same URL.
					if (sendData.length() == 0) {
						response = performGETRequest(url, sendData);
					} else {
						response = performPOSTRequest(url, sendData);
					}
				} else if (sendMode == _WEBSERVICE) {
					response = performWebServiceRequest(url, sendData);
				} else
					response = performGETRequest(url, sendData);
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else {
			/** ANDROID CODE HERE **/
			try {
				if (sendMode == _POST) {
					if (sendData.length() == 0) {
						response = androidPerformGETRequest(url, sendData);
					} else {
						response = androidPerformPOSTRequest(url, sendData);
					}
				} else if (sendMode == _WEBSERVICE) {
					response = androidPerformWebServiceRequest(url, sendData);
				} else
					response = androidPerformGETRequest(url, sendData);
			} catch (Exception e) {
				e.printStackTrace();

			}
			/** END OF ANDROID CODE **/
		}

		// Substituting an empty buffer keeps gotResponse free of nulls.
		if (response == null)
			response = new StringBuffer();
		this.receiver.gotResponse(response);
		return;
	}

	/**
	 * Opens the connection read-write when there is a body, writes the UTF-8 bytes, then reads a
	 * 200 reply either as plain UTF-8 text or in the encoded binary format; any other status
	 * yields "invalid".
	 */
	private StringBuffer performPOSTRequest(String url, String sendData) throws Exception {
		StringBuffer response;
		HttpConnection http = null;
		
		if (sendData.length() == 0) {
			http = (HttpConnection) Connector.open(url, Connector.READ);
		} else {
			http = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
		}

		http.setRequestMethod("POST");
		http.setRequestProperty("User-Agent", "HttpMidlet/0.2");
		if(responseIsImage)
		{	
			http.setRequestProperty("Accept","image/png"); 
			// The image branch needs a positive Content-Length, because readBytes reads exactly
			// that many bytes; zero or -1 (unknown) throws an IOException to run().
			int len = (int)http.getLength();
		    if (len > 0)
		    {
		    	DataInputStream dis= http.openDataInputStream();
		        byte[] raw  = readBytes(dis, len);
		        dis = null;
		        responseImage = Image.createImage(raw, 0, raw.length);
				response = new StringBuffer("loaded");
		     }
		    else
		     {
		            throw new IOException("Content length is missing");
		     }

		}
		else // we get any normal data
		{	 
			if(encodeString==true)
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			else
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// The Content-length header counts UTF-8 bytes, not characters; for example "a=é" is 3
			// characters but 4 bytes.
			byte buf[] = sendData.getBytes("UTF-8"); 
			if (sendData.length() > 0) {
				http.setRequestProperty("Content-length", "" + buf.length);
				OutputStream os = http.openOutputStream();
				os.write(buf);
				os.flush();
			}
	
			//do the request
	
			int rCode = http.getResponseCode();
	
			if (rCode == HttpConnection.HTTP_OK) {
				int len = (int) http.getLength();
				InputStream istrm = http.openInputStream();
				if (istrm == null)
					System.out.println("Cannot open HTTP InputStream, aborting");
	
				//get response
				if (len != -1) {
	
					if(encodeString==true) // encoded response: 4-byte char count, then 2-byte chars with mirrored low byte
					{
						DataInputStream in = new DataInputStream(istrm);
						int b0 = in.readUnsignedByte();
						int b1 = in.readUnsignedByte();
						int b2 = in.readUnsignedByte();
						int b3 = in.readUnsignedByte();
				
						// Little-endian 32-bit count: bytes 03 00 00 00 give (0 << 8) + 3 + 0 *
						// 65536 = 3 characters to read.
						int count = ( (b1 << 8) + b0 ) + ( (b3 << 8) + b2 ) * 65536;
						StringBuffer buff = new StringBuffer();
						boolean sign= false;  //used for mirror algorithm  
						for (int i = 0; i < count; ++i) 
						{
							b0 = in.readUnsignedByte();
							b1 = in.readUnsignedByte();
							// The adjustment alternates and starts with a decrement: the pair 42
							// 00 on the first character gives 0x41, 'A', and the same pair on the
							// second character gives 0x43, 'C'.
							if(sign == true)  // generate mirror
								b0++;
							else 
								b0--;
							sign = !sign;
							int temp = 256 * b1 + b0;
							buff.append((char)temp);
						}
						response = buff;
						
					}
					else //we do normal algorithm request without changing the content
					{
						// Reads character by character until end of stream, so the reported length
						// is not used to limit the read.
						Reader reader = new InputStreamReader(istrm, "UTF-8"); // Charset Name
						// return response as string buffer
						StringBuffer buff = new StringBuffer();
						int ch;
						while ((ch = reader.read()) != -1) {
							buff.append((char) ch);
						}
						response = buff;
					}
					
				} else {
					Reader reader = new InputStreamReader(istrm, "UTF-8"); // Charset Name
	
					StringBuffer buff = new StringBuffer();
					int ch;
					while ((ch = reader.read()) != -1) {
						buff.append((char) ch);
					}
					response = buff;
				}
	
			} else {
				// Any status other than 200, including redirects, is reported as the literal text
				// "invalid".
				response = new StringBuffer("invalid");
				System.out.println("failed: " + http.getResponseMessage());
			}
	
			http.close();
		}
		return response;
	}
	
	/**
	 * Posts a SOAP envelope as text/xml with the SOAPAction header taken from the constructor, and
	 * reads a 200 reply as plain UTF-8 text; it never uses the encoded format or the image flag.
	 */
	private StringBuffer performWebServiceRequest(String url, String sendData) throws Exception {
		StringBuffer response;
		HttpConnection http = null;
		
		http = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
		byte buf[] = sendData.getBytes("UTF-8"); 

		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		http.setRequestProperty("SOAPAction", soapAction);
		// The length is computed from the UTF-8 bytes before anything is written, so it matches
		// the body written below.
		http.setRequestProperty("Content-length", "" + buf.length);
	
		http.setRequestProperty("User-Agent", "HttpMidlet/0.2");
		
		if (sendData.length() > 0) {
			OutputStream os = http.openOutputStream();
			os.write(buf);
			os.flush();
		}

		//do the request

		int rCode = http.getResponseCode();

		// Both length branches read the body identically until end of stream.
		if (rCode == HttpConnection.HTTP_OK) {
			int len = (int) http.getLength();
			InputStream istrm = http.openInputStream();
			if (istrm == null)
				System.out.println("Cannot open HTTP InputStream, aborting");

			//get response
			if (len != -1) {


				Reader reader = new InputStreamReader(istrm, "UTF-8"); // Charset Name
				// return response as string buffer
				StringBuffer buff = new StringBuffer();
				int ch;
				while ((ch = reader.read()) != -1) {
					buff.append((char) ch);
				}
				response = buff;
				
			} else {
				Reader reader = new InputStreamReader(istrm, "UTF-8"); // Charset Name

				StringBuffer buff = new StringBuffer();
				int ch;
				while ((ch = reader.read()) != -1) {
					buff.append((char) ch);
				}
				response = buff;
			}

		} else {
			response = new StringBuffer("invalid");
			System.out.println("failed: " + http.getResponseMessage());
		}

		http.close();
			
		return response;
	}

	
	// ==================================> GET REQUEST METHOD <=========================================
	private StringBuffer performGETRequest(String url, String sendData){
            
        // Unlike the POST methods, this one catches every exception itself and returns null, which
        // run() then turns into an empty buffer.
        StringBuffer response = new StringBuffer();   
        HttpConnection httpConn = null;
        InputStream is = null;
        try{
        	
            /* 
             * We use GET.  
             * */
        	String temp = sendData.length() >0 ?"?"+sendData : "";
            // sendData becomes the query string only when non-empty; the third argument asks the
            // Connector to raise an exception on timeout.
            httpConn = (HttpConnection)Connector.open(url + temp  ,Connector.READ,true);
            httpConn.setRequestMethod(HttpConnection.GET);  
             // optional
             httpConn.setRequestProperty("User-Agent","HttpMidlet/0.2");
             
             if(responseIsImage)
             {
            	 	// The image path needs a positive Content-Length so readBytes knows how many
            	 	// bytes to read; otherwise it throws and the catch returns null.
            	 	int len = (int)httpConn.getLength();
            	    if (len > 0)
            	    {
            	    	DataInputStream dis= httpConn.openDataInputStream();
            	    	is = dis;
            	        byte[] raw  = readBytes(dis, len);
            	        dis = null;
            	        responseImage = Image.createImage(raw, 0, raw.length);
            	    }
            	    else
            	     {
            	            throw new IOException("Content length is missing");
            	     }
            	     
            	    response = new StringBuffer("loaded");
             }
             else{
	             if(encodeString==true)
	    			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	    		else
	    			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
	             
	             
	            is = httpConn.openInputStream();
	            // Decoding is shared with the Android GET path through readConnectionStream.
	            response = readConnectionStream(is);
	         
             }
        }
         catch(Exception e)
         {	
        	 response = null;
        	 e.printStackTrace();
         }
        
        finally {
        	// Each close has its own try, so a failure closing the stream still lets the
        	// connection be closed.
        	try { if (is != null) is.close(); } catch (IOException e) { e.printStackTrace(); }
        	try { if (httpConn != null) httpConn.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        
        return response;
	}
	
	
	/**
	 * Decodes a response stream in the count-prefixed binary format when encodeString is set,
	 * otherwise reads it as UTF-8 text to end of stream; it does not close the stream.
	 */
	private StringBuffer readConnectionStream(  InputStream    is) throws IOException, UnsupportedEncodingException {
		StringBuffer response;
		if(encodeString==true) // encoded response: 4-byte char count, then 2-byte chars with mirrored low byte
		{								
		     DataInputStream in = new DataInputStream(is);
		     int b0 = in.readUnsignedByte();
		     int b1 = in.readUnsignedByte();
			 int b2 = in.readUnsignedByte();
			 int b3 = in.readUnsignedByte();
			 // Same little-endian count and alternating low-byte adjustment as in
			 // performPOSTRequest, so a stream shorter than 4 + 2 * count bytes throws
			 // EOFException.
			 int count = ( (b1 << 8) + b0 ) + ( (b3 << 8) + b2 ) * 65536;
			StringBuffer buff = new StringBuffer();
			boolean sign=false;  //used for mirror algorithm
			for (int i = 0; i < count; ++i)
			{
				b0= in.readUnsignedByte();
				b1= in.readUnsignedByte();
				if(sign == true)  // generate mirror
					b0++;
				else 
					b0--;
				sign = !sign;
				int temp = 256 * b1 + b0;
				buff.append((char)temp);
			}
		response = buff;
	}
	else
	{
		Reader reader = new InputStreamReader(is, "UTF-8");
		// Now read the response
		// return response as string buffer
                
		StringBuffer buff = new StringBuffer();
		int ch;
		while ((ch = reader.read()) != -1) {
			buff.append((char) ch);
		}
		// The plain-text branch returns here, so the final return is reached only by the encoded
		// branch.
		return buff;
		
	}
		return response;
	}


	/**
	 * Reads exactly len bytes in chunks of at most 8192; for example, len 20000 takes at least
	 * three reads (8192, 8192, 3616), and end of stream before len bytes throws EOFException.
	 */
	private static byte[] readBytes(InputStream in, int len) throws IOException
	{
		// The buffer is capped at 8192 at first and grows as needed, so a large declared length
		// does not allocate up front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] chunk = new byte[8192];
		int remaining = len;
		while (remaining > 0) {
			// read may return fewer bytes than asked for, so the loop subtracts only what actually
			// arrived.
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n == -1)
				throw new EOFException();
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}


	/**
	 * Only meaningful after the receiver got "loaded" for an image request.
	 */
	public Image getResponseImage()
	{
		return responseImage;
	}


	/**
	 * Android version of the GET: builds the URL with the optional query string, applies the proxy
	 * settings and timeouts, then reads an image or a text body; it catches every exception and
	 * returns null.
	 */
	private StringBuffer androidPerformGETRequest(String url, String sendData) {

		HttpURLConnection httpConn = null;
		InputStream is = null;

		StringBuffer response = new StringBuffer();

		// The proxy object is built only when UseProxy is set; openConnection(proxy) is used only
		// in that same case.
		Proxy proxy = null;
		// we check if we need to use proxy for http requests
		if (UseProxy == true) {
			// create a proxy object
			InetSocketAddress sa = new InetSocketAddress("172.16.86.1", 90);
			proxy = new Proxy(Proxy.Type.HTTP, sa);
		}

		try
		{
			/*
             * We use GET. 
             * */
			String temp = sendData.length() > 0 ? "?" + sendData : "";
			// we check if we need to use proxy for http requests
				if (UseProxy == true) 
					httpConn = (HttpURLConnection) new URL(url + temp)
					.openConnection(proxy);
				else
					httpConn = (HttpURLConnection) new URL(url + temp)
					.openConnection();
				
				httpConn.setRequestMethod(HttpConnection.GET);

				if (UseProxy == true) {
					String login = "proxyuser:PROXY_PASSWORD";
					// Basic proxy credentials are standard Base64 of "user:password", with no
					// line break.
					String encodedLogin = Base64.encodeToString(login.getBytes(),
							Base64.NO_WRAP);
					// Basic proxy authentication adds the header "Basic " followed by the Base64
					// of the login.
					httpConn.setRequestProperty("Proxy-Authorization", "Basic "
							+ encodedLogin);
				}

				// Timeouts must be set before the connection is made, which happens on
				// getInputStream or connect below.
				httpConn.setReadTimeout(HttpRequestSender._ReadTimeOut);
				httpConn.setConnectTimeout(HttpRequestSender._ConnectTimeOut);

				
				if(responseIsImage)
				{	
					int len = (int)httpConn.getContentLength();
					if (len > 0)
					{
						is = new BufferedInputStream(httpConn.getInputStream());
						DataInputStream dis = new DataInputStream(is);
						byte[] raw  = readBytes(dis, len);
						dis = null;
						responseImage = Image.createImage(raw, 0, raw.length);
						response = new StringBuffer("loaded");
						// Returning from inside the try still runs the finally block, so the
						// stream is closed and the connection disconnected.
						return response;
					}
					else
					{
						throw new IOException("Content length is missing");
					}

				}
				else
				{
					if(encodeString==true)
						httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					else
						httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

					httpConn.connect();

					is = new BufferedInputStream(httpConn.getInputStream());

					// Same decoding as the Connector GET path, including the encoded format when
					// encodeString is set.
					response = readConnectionStream(is);
				}
		}catch (Exception e)
         {
        	 response = null;
        	 e.printStackTrace();
         }
		finally {

			// Closing the stream before disconnect lets the connection release its socket in
			// order.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				
					e.printStackTrace();
				}
			}

			if (httpConn != null)
				httpConn.disconnect();
		}

		return response;
	}
	
	/**
	 * Android version of the form POST: configures the proxy, timeouts and headers, writes the
	 * UTF-8 body if there is one, and reads a 200 reply as text or encoded data; other statuses
	 * log the error body and yield "invalid".
	 */
	private StringBuffer androidPerformPOSTRequest(String url, String sendData) throws Exception {		
		StringBuffer response;
		HttpURLConnection http = null;
		InputStream istrm = null;

		Proxy proxy = null;
		// we check if we need to use proxy for http requests
		if (UseProxy == true) {
			// create a proxy object
			InetSocketAddress sa = new InetSocketAddress("172.16.86.1", 90);
			proxy = new Proxy(Proxy.Type.HTTP, sa);
		}
		
		// The proxy decision is made once per request from the static UseProxy flag.
		if(UseProxy==true)
			http = (HttpURLConnection)new  URL(url).openConnection(proxy);
		else
			http = (HttpURLConnection)new  URL(url).openConnection();

		// check if we need proxy object
		if (UseProxy == true) {

			String proxyLogin = "proxyuser:PROXY_PASSWORD";
			String proxyAuthEncoded = Base64.encodeToString(proxyLogin.getBytes(),
					Base64.NO_WRAP);
			String proxyAuth = "Basic " + proxyAuthEncoded;
			http.setRequestProperty("Proxy-Authorization", proxyAuth);

		}

		http.setRequestMethod("POST");

		// optional
		http.setRequestProperty("User-Agent", "HttpMidlet/0.2");

		// Create a connection and set properties in order to prevent
		// infinite waiting on connection failure
		http.setReadTimeout(HttpRequestSender._ReadTimeOut);
		http.setConnectTimeout(HttpRequestSender._ConnectTimeOut);

		// Do POST or Get request

		if (responseIsImage) // we want to get an image
		{
			http.setRequestProperty("Accept", "image/png");
			// getContentLength connects and sends the request, so headers set after this line in
			// the image branch would not be sent.
			int len = (int) http.getContentLength();
			if (len > 0) {
				InputStream is = http.getInputStream();
				DataInputStream dis = new DataInputStream(is);
				byte[] raw = readBytes(dis, len);
				dis = null;
				responseImage = Image.createImage(raw, 0, raw.length);
				response = new StringBuffer("loaded");
			} else {
				throw new IOException("Content length is missing");
			}

		} else {

			if (encodeString == true)
				http.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			else
				http.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
			byte buf[] = sendData.getBytes("UTF-8");

			// setDoOutput must be true before getOutputStream is called, or HttpURLConnection will
			// not accept a body.
			if (sendData.length() > 0) {
				// set input and output to true so we can do POST request
				http.setDoInput(true);
				http.setDoOutput(true);

				http.setRequestProperty("Content-length", "" + buf.length);
				OutputStream os = http.getOutputStream();
				os.write(buf);
				os.flush();

			}

			// do request
			int rCode = http.getResponseCode();

			// getResponseCode sends the request if it was not already sent and blocks until the
			// status line arrives, within the read timeout.
			if (rCode == HttpURLConnection.HTTP_OK) {
				int len = (int) http.getContentLength();
				istrm = http.getInputStream();
				if (istrm == null)
					System.out.println("Cannot open HTTP InputStream, aborting");

				// get response
				if (len != -1) {

					// Same 4-byte little-endian count and alternating ±1 low-byte decoding as
					// readConnectionStream; reached only when the length is known.
					if (encodeString == true) // encoded response: 4-byte char count, then 2-byte chars with mirrored low byte
					{
						DataInputStream isData = new DataInputStream(istrm);
						
						int b0 = isData.readUnsignedByte();
						int b1 = isData.readUnsignedByte();
						int b2 = isData.readUnsignedByte();
						int b3 = isData.readUnsignedByte();

						int count = ( (b1 << 8) + b0 ) + ( (b3 << 8) + b2 ) * 65536;

						StringBuffer buff = new StringBuffer();
						boolean sign = false;  //used for mirror algorithm
						for (int i = 0; i < count; ++i) {
							b0 = isData.readUnsignedByte();
							b1 = isData.readUnsignedByte();
							if (sign == true)  // generate mirror
								b0++;
							else
								b0--;
							sign = !sign;
							int temp = 256 * b1 + b0;
							buff.append((char) temp);
						}
						response = buff;
					}
					else
					{
						Reader reader = new InputStreamReader(istrm, "UTF-8"); // Charset
																				// Name
						StringBuffer buff = new StringBuffer();
						int ch;
						while ((ch = reader.read()) != -1) {
							buff.append((char) ch);
						}
						response = buff;
						reader.close();
					}
				} else {
					Reader reader = new InputStreamReader(istrm, "UTF-8"); // Charset Name

					StringBuffer buff = new StringBuffer();
					int ch;
					while ((ch = reader.read()) != -1) {
						buff.append((char) ch);
					}
					response = buff;
					reader.close();
				}

			} else {
				StringBuffer buff = new StringBuffer();
				try
				{
					// For a non-200 status the body is on the error stream, which may be null when
					// the server sent none.
					istrm = http.getErrorStream();
				}
				catch (Exception e)
				{
					System.out.println("error");
				}

				if (istrm == null)
				{
					System.out.println("Cannot open HTTP InputStream, aborting");
				}

				if (istrm != null)
				{
					Reader reader = new InputStreamReader(istrm, "UTF-8");

					int ch;
					while ((ch = reader.read()) != -1) {
						buff.append((char) ch);
					}

					reader.close();
				}

				System.out.println("failed: " + buff);

				// The error body is only logged; the receiver still gets just "invalid".
				response = new StringBuffer("invalid");
				System.out.println("failed: " + http.getResponseMessage());

			}

			// The stream and connection are released here only on the text branch; the image
			// branch returns without reaching this code.
			if (istrm != null) 
			{
				istrm.close();
			}
			if (http != null)
				http.disconnect();
		}

		return response;
	}
	
	/**
	 * Android version of the SOAP call: posts the envelope with the SOAPAction header and reads a
	 * 200 reply as UTF-8 text; write and read failures are swallowed, so the result may be null
	 * and run() then reports an empty buffer.
	 */
	private StringBuffer androidPerformWebServiceRequest(String url,
			String sendData) throws Exception {
		StringBuffer response = null;

		Proxy proxy = null;
		// we check if we need to use proxy for http requests
		if (UseProxy == true) {
			// create a proxy object
			InetSocketAddress sa = new InetSocketAddress("172.16.86.1", 90);
			proxy = new Proxy(Proxy.Type.HTTP, sa);
		}

		// check if we need to use proxy object
		HttpURLConnection http = null;
		if (UseProxy == true)
			http = (HttpURLConnection) new URL(url).openConnection(proxy);
		else
			http = (HttpURLConnection) new URL(url).openConnection();

		// The body bytes come from the platform default charset here, while the Content-length
		// header is taken from these same bytes.
		byte buf[] = sendData.getBytes();

		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		http.setRequestProperty("SOAPAction", soapAction);
		int length = buf.length;
		http.setRequestProperty("Content-length","" +length);
		http.setRequestProperty("User-Agent", "HttpMidlet/0.2");

		// check for using proxy object and adding credentials
		if (UseProxy == true) {

			String proxyLogin = "proxyuser:PROXY_PASSWORD";
			String proxyAuthEncoded = Base64.encodeToString(proxyLogin.getBytes(),
					Base64.NO_WRAP);
			String proxyAuth = "Basic " + proxyAuthEncoded;
			http.setRequestProperty("Proxy-Authorization", proxyAuth);

		}

		// Create a connection and set properties in order to prevent
		// infinite waiting on connection failure
		http.setReadTimeout(HttpRequestSender._ReadTimeOut);
		http.setConnectTimeout(HttpRequestSender._ConnectTimeOut);
		// Errors while writing the body are ignored, so the code still goes on to ask for the
		// response code.
		try {
			http.setDoInput(true);
			http.setDoOutput(true);

			if (sendData.length() > 0) {

				OutputStream os = http.getOutputStream();
				os.write(buf);
				os.flush();
				os.close();
				
			}
		} catch (Exception ex)
		{
			
		}

		// Any exception while reading leaves response as it was, either null or a partly filled
		// buffer.
		try {
			int rCode = http.getResponseCode();

			if (rCode == HttpURLConnection.HTTP_OK) {
				int len = (int) http.getContentLength();
				InputStream istrm = http.getInputStream();
				if (istrm == null)
					System.out.println("Cannot open HTTP InputStream, aborting");

				// get response
				if (len != -1) {

					Reader reader = new InputStreamReader(istrm, "UTF-8"); // Charset
																			// Name
					response = new StringBuffer();
					int ch;
					while ((ch = reader.read()) != -1) {
						response.append((char) ch);
					}
				}

				else {
					Reader reader = new InputStreamReader(istrm, "UTF-8"); // Charset Name

					StringBuffer buff = new StringBuffer();
					int ch;
					while ((ch = reader.read()) != -1) {
						buff.append((char) ch);
					}
					response = buff;

				}

			} else {
				// A non-200 status gives "invalid", the same as in the other request methods.
				response = new StringBuffer("invalid");
				System.out.println("failed: " + http.getResponseMessage());
			}

		} catch (Exception ex)
		{
			
		}

		// Disconnect runs even after a swallowed error; http cannot be null at this point, because
		// openConnection would have thrown first.
		if (http != null)
			http.disconnect();

		return response;
	}

}

/*
 * Sends HTTP GET requests with Android's HttpURLConnection and downloads zip archives through
 * DownloadManager. Each request appends sendData as a query string, may route through an HTTP
 * proxy with Basic authorization, and uses 25-second timeouts. In image mode the body is decoded
 * into responseImage; otherwise it comes back as text (plain UTF-8, or a counted two-byte format
 * when encodeString is set) or as raw bytes. The waitPage set by each call receives progress from
 * setProgrss and from the download events.
 */
package com.ralvivik.mobile.portal.utils.connection;

import android.util.Base64;

import exir.webserviceManager.BufInputStream;
import exir.webserviceManager.ExirWebServiceWaitPage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import javax.microedition.lcdui.Image;

import sama.framework.downloadManager.DownloadEvents;
import sama.framework.downloadManager.DownloadManager;
import sama.framework.network.HttpRequestSender;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.zip.ZipUnpack;
import sama.framework.utils.zip.ZipUnpackHandler;

public class Connection {

	/**
	 * Copied once when the class loads, so later changes to HttpRequestSender.UseProxy are not
	 * seen here.
	 */
	private static boolean	UseProxy = HttpRequestSender.UseProxy;

	private Image			responseImage;

	/**
	 * When true, requests read exactly Content-Length bytes and decode them into responseImage
	 * instead of returning the body.
	 */
	private boolean			responseIsImage;
	/**
	 * Chooses both the Content-Type header and how readConnectionStream decodes the body.
	 */
	private boolean			encodeString;

	/**
	 * Replaced at the start of each request; setProgrss and the download callbacks report to
	 * whichever page was set last.
	 */
	private ExirWebServiceWaitPage	waitPage;

	/**
	 * Returns the body as text, "loaded" in image mode, or null after any exception. sendData must
	 * not be null because its length is read.
	 */
	public StringBuffer androidPerformGETRequest(String url, String sendData,
			ExirWebServiceWaitPage _waitPage) {
		
		waitPage = _waitPage;
		
		HttpURLConnection http = null;
		StringBuffer result = new StringBuffer();
		
		Proxy proxy = null;
		if(UseProxy){
	        InetSocketAddress sa = new InetSocketAddress("172.16.86.1", 90);
	        proxy = new Proxy(Proxy.Type.HTTP, sa);
		}
		
		try {
			// An empty sendData adds no "?"; url U with sendData a=1 requests U?a=1.
			if(UseProxy)
				http = (HttpURLConnection) new URL(url + ((sendData.length() > 0)?"?"+sendData:"")).openConnection(proxy);
			else
				http = (HttpURLConnection) new URL(url + ((sendData.length() > 0)?"?"+sendData:"")).openConnection();
			http.setRequestMethod("GET");
			if (UseProxy) {
				String login = "PROXY_USER:PROXY_PASSWORD";
				// NO_WRAP keeps the encoded credentials on one line, as a header value needs.
				String encodedLogin = Base64.encodeToString(login.getBytes(),
						Base64.NO_WRAP);
				http.setRequestProperty("Proxy-Authorization", "Basic "
						+ encodedLogin);
			}

			http.setReadTimeout(25000);
			http.setConnectTimeout(25000);
			
			// In image mode getInputStream opens the connection itself, without a Content-Type. A
			// missing or zero length throws and ends in the catch, which returns null.
			if(responseIsImage){
				int len = http.getContentLength();
				if(len <= 0){
					throw new IOException("Content length is missing");
				}
				InputStream is = new BufInputStream(http.getInputStream());
				
				byte[] bts = readExactly(is, len);

				responseImage = Image.createImage(bts, 0, len);
				result = new StringBuffer("loaded");
				return result;
			}
					
			// Request properties must be set before connect(), since HttpURLConnection rejects
			// them once connected.
			if(encodeString)
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			else
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			
			http.connect();	
			
			InputStream is = new BufInputStream(http.getInputStream());
			result = readConnectionStream(is);
			
		} catch (Exception ex) {
			result = null;
			ex.printStackTrace();
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
		
		return result;
	}
	
	/**
	 * Same flow as androidPerformGETRequest but returns the raw body; image mode returns null even
	 * on success, so null alone does not mean failure.
	 */
	public byte[] androidPerformGETRequestAsByte(String url, String sendData,
			ExirWebServiceWaitPage _waitPage) {
		
		waitPage = _waitPage;
		
		HttpURLConnection http = null;
		byte[] result = null;
		
		Proxy proxy = null;
		if(UseProxy){
	        InetSocketAddress sa = new InetSocketAddress("172.16.86.1", 90);
	        proxy = new Proxy(Proxy.Type.HTTP, sa);
		}
		
		try {
			if(UseProxy)
				http = (HttpURLConnection) new URL(url + ((sendData.length() > 0)?"?"+sendData:"")).openConnection(proxy);
			else
				http = (HttpURLConnection) new URL(url + ((sendData.length() > 0)?"?"+sendData:"")).openConnection();
			http.setRequestMethod("GET");
			if (UseProxy) {
				String login = "PROXY_USER:PROXY_PASSWORD";
				String encodedLogin = Base64.encodeToString(login.getBytes(),
						Base64.NO_WRAP);
				http.setRequestProperty("Proxy-Authorization", "Basic "
						+ encodedLogin);
			}

			http.setReadTimeout(25000);
			http.setConnectTimeout(25000);
			
			if(responseIsImage){
				int len = http.getContentLength();
				if(len <= 0){
					throw new IOException("Content length is missing");
				}
				InputStream is = new BufInputStream(http.getInputStream());
				
				byte[] bts = readExactly(is, len);

				responseImage = Image.createImage(bts, 0, len);
				return null;
			}
					
			if(encodeString)
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			else
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			
			http.connect();	
			
			InputStream is = new BufInputStream(http.getInputStream());
			result = getBytesFromInputStream(is);
			
		} catch (Exception ex) {
			result = null;
			ex.printStackTrace();
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
		
		return result;
	}

	/**
	 * Loops because read may return fewer bytes than asked; a stream that ends before len bytes
	 * throws EOFException. The starting buffer capacity is capped at 8192.
	 */
	private static byte[] readExactly(InputStream is, int len) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] buffer = new byte[8192];
		int remaining = len;
		while (remaining > 0) {
			int n = is.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n == -1)
				throw new EOFException();
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	private byte[] getBytesFromInputStream(final InputStream inputStream)
			throws IOException {
		final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		// available() gives only what is readable right now and can be 0. When a chunk is at least
		// that size, progress cycles instead: with _MAX 100, count 3 gives 30 and count 11 gives
		// 10.
		final int max = inputStream.available();
		int total = 0;
		int count = 0;
		while (true) {
			int readLen = inputStream.read(buffer);
			if (readLen == -1) {
				break;
			}
			byteBuffer.write(buffer, 0, readLen);
			total += readLen;
			count++;
			if (max <= readLen) {
				if (waitPage != null)
					setProgrss((count * 10) % waitPage._MAX, waitPage._MAX);
			} else
				setProgrss(total, max);
		}
		return byteBuffer.toByteArray();
	}

	private StringBuffer readConnectionStream(InputStream is)
			throws IOException, UnsupportedEncodingException {

		StringBuffer result = new StringBuffer();
				
		// Characters are decoded as UTF-8 one at a time until the stream ends.
		if (!encodeString) {
			Reader r = new InputStreamReader(is, "UTF-8");
			
			while (true) {
				int c1 = r.read();
				if (c1 == -1)
					break;
				result.append((char) c1);
			}
			
		} else {

			// A 4-byte little-endian character count is followed by two-byte characters, low byte
			// first. The low byte is decreased by one at even positions and increased by one at
			// odd ones; bytes 66,0 give 65 at index 0 and 67 at index 1.
			int c1, c2, c3, c4;

			DataInputStream dis = new DataInputStream(is);
			c1 = (int) dis.readUnsignedByte();
			c2 = (int) dis.readUnsignedByte();
			c3 = (int) dis.readUnsignedByte();
			c4 = (int) dis.readUnsignedByte();
			c1 = c1 + 256 * c2;
			c2 = c3 + 256 * c4;
			// Example: header bytes 16,1,0,0 give a count of 16+256 = 272.
			int c = c1 + 65536 * c2;
			StringBuffer buffer = new StringBuffer();
			boolean b = false;
			for (int i = 0; i < c; i++) {
				c1 = (int) dis.readUnsignedByte();
				c2 = (int) dis.readUnsignedByte();
				if (b) {
					c1++;
				} else {
					c1--;
				}
				if (!b)
					b = true;
				else
					b = false;

				buffer.append((char) (c1 + 256 * c2));
				setProgrss(i, c);
			}
			result = buffer;
		}
		
		return result;
	}

	public boolean isEncodeString() {
		return encodeString;
	}

	public void setEncodeString(boolean encodeString) {
		this.encodeString = encodeString;
	}

	private void setProgrss(int total, int lenghtOfFile) {
		if (waitPage != null) {
			if (lenghtOfFile > 0) {
				// Scales total to the page's range; total 50 of 200 with _MAX 100 gives 25.
				int progress = (int) ((total * waitPage._MAX) / lenghtOfFile);
				waitPage.setState(progress);
			}
		}
	}
	
	private volatile boolean downloaded;
	/**
	 * Path of the unpacked database on success, or "" on failure; set by the callback before
	 * downloaded becomes true.
	 */
	private String downloadResult;
	/**
	 * Blocks the calling thread until the callback finishes. For id 7 it downloads data7.zip into
	 * the default downloads folder, unpacks it there, and returns that folder plus "Database7.x".
	 * It returns "" if the response is not "OK" or if creating or starting the DownloadManager
	 * throws.
	 */
	public String androidDonwload(String url, final int id) {
		final String outFilePath = SamaUtils.getDataStorageDefaultPath(SamaUtils.SAMA_DOWNLOADS_PATH);
		final String fileName = "data" + id +".zip";
		downloaded = false;
		downloadResult = "";
		String s = "";
		DownloadManager downloadManager;
		try {
			downloadManager = new DownloadManager(
				new HttpRequestSender.ResponseReceiver(){
					public void gotResponse(StringBuffer result) {
						// Only the exact text "OK" counts as success; anything else ends the wait
						// with "".
						if (result.toString().compareTo("OK")==0) {
							if (waitPage != null) {
								waitPage.setProgress(waitPage._MAX);
							}
							// downloaded is set only inside onAfterUnzip, so the wait lasts until
							// unpacking finishes.
							ZipUnpack zu = new ZipUnpack(new ZipUnpackHandler() {
								public void onAfterUnzip(int param) {
									downloadResult = outFilePath + "Database" + id + ".x";
									downloaded = true;
								}
							});
							zu.unpackZip(outFilePath + fileName, outFilePath, "بازگشایی فایلها");
								
						}
						else{
							downloadResult = "";
							downloaded = true;
						}
					}
				},
				url, outFilePath, fileName , getDownloadEvents() , "");
			downloadManager.start();
						
		} catch (Exception e) {
			return s;
		}
		
		// The flag is polled every 100 ms. It is written from the download callback thread and is
		// volatile.
		while (!downloaded) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		s = downloadResult;
		return s;
	}

	/**
	 * Forwards DownloadManager progress to waitPage.setState; dismiss does nothing.
	 */
	private DownloadEvents getDownloadEvents(){
		return new DownloadEvents() {
			public void setProgress(int progress) {
				if (waitPage != null) {
					waitPage.setState(progress);
				}
			}
			public void dismiss() {
			}
		};
	}
}

package sama.framework.downloadManager;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import sama.framework.app.Application;
import sama.framework.network.HttpRequestSender;
import sama.framework.utils.SamaUtils;

/**
 * Downloads a URL to a file on its own thread and reports "OK", "NO" or "Failed" through the
 * response receiver.
 */
public class DownloadManager implements Runnable {

	/**
	 * Copied once when the class loads, so later changes to HttpRequestSender.UseProxy are not
	 * seen here.
	 */
	public static boolean UseProxy = HttpRequestSender.UseProxy;
	public static final int _POST = 0;
	public static final int _GET = 1;
	public static final int _WEBSERVICE = 2;
	public static final int _DOWNLOAD = 3;
	public String outputFilename = "";
	public boolean canceled = false;
	public String status;

	private HttpRequestSender.ResponseReceiver resultResponse;
	/** This variable is contains outputUrl address that file be saved there. */
	private String outputUrl = "";

	/** This object is used for reporting in downloading progress. */
	private DownloadEvents progressEvents;

	private final String url;
	private final String cookieData;

	public DownloadManager(final HttpRequestSender.ResponseReceiver resultResponse, final String url, final String outputUrl, final String outputFilename,
			final DownloadEvents progressDialog, final String cookie) {

		this.resultResponse = resultResponse;
		this.url = url;
		this.outputUrl = outputUrl;
		this.outputFilename = outputFilename;
		this.progressEvents = progressDialog;
		this.cookieData = cookie;

	}

	/** This function performs download request in another thread. */
	public void start() {
		new Thread(this).start();

	}

	/**
	 * Off Android no request is made and an empty message is returned.
	 */
	public void run() {
		String message = "";

		if (Application.isAndroid)
			try {
				message = androidPerformDownloadRequest(url);
			} catch (final Exception e) {
				e.printStackTrace();
				// Only reached if the Android request throws; ordinary failures are already
				// handled by the fallback inside it.
				resultResponse.gotResponse(new StringBuffer("Failed"));
				return;
			}

		resultResponse.gotResponse(new StringBuffer(message));

	}

	/** This is a Private method for Android platform. */
	private String androidPerformDownloadRequest(final String url) {

		HttpURLConnection http = null;
		Proxy proxy = null;

		if (UseProxy) {
			// Creating proxy model with specific ip and port.
			final InetSocketAddress sa = new InetSocketAddress("172.16.86.1", 90);
			proxy = new Proxy(Proxy.Type.HTTP, sa);
		}

		try {

			if (UseProxy)
				http = (HttpURLConnection) new URL(url).openConnection(proxy);
			else
				http = (HttpURLConnection) new URL(url).openConnection();

			// Sets HTTP request method to GET.
			http.setRequestMethod("GET");

			if (UseProxy) {
				// Proxy credentials are sent as Basic authentication with standard, unwrapped Base64.
				final String encodedLogin = Base64.encodeToString("PROXY_USER:PROXY_PASSWORD".getBytes(), Base64.NO_WRAP);
				http.setRequestProperty("Proxy-Authorization", "Basic " + encodedLogin);
			}

			// Defines required configuration for getting downloading file.
			http.setReadTimeout(15000);
			http.setConnectTimeout(5000);

			// If the cookie string is valid then it sets appropriate header.
			if ((cookieData != null) && (cookieData.length() > 0))
				http.setRequestProperty("Cookie", cookieData);

			// Before performing request to server DoOutput property set to true.
			http.setDoOutput(true);

			http.connect();

			final int lenghtOfFile = http.getContentLength();
			// Must run before the File is built, since it may fill in outputFilename from the
			// header or the URL.
			setOutFileName(http.getHeaderField("Content-Disposition"));

			final File file = new File(outputUrl, outputFilename);
			if (!file.exists())
				file.createNewFile();

			final FileOutputStream f = new FileOutputStream(file);

			final InputStream in = http.getInputStream();

			// A cancel set before the body is read still leaves an empty file behind.
			if (canceled) {
				// Releases all system resources from the streams
				f.close();
				in.close();
				return "NO";
			}

			// Creates a 1Kb buffer.
			final byte[] buffer = new byte[1024];
			int len1 = 0;
			long total = 0;
			int countProg = 0;

			// It Stops the download process if canceled variable become true.
			while (true) {
				len1 = in.read(buffer);
				if (len1 <= 0)
					break;
				total += len1;
				// Shows progress of download.
				if (lenghtOfFile > 0) {
					// Example: 512 of 2048 bytes gives 25; total is a long so total*100 cannot
					// overflow.
					progressEvents.setProgress((int) ((total * 100) / lenghtOfFile));
				} else {
					progressEvents.setProgress(countProg % 100);
					countProg++;
				}

				// Writes buffer data into file.
				f.write(buffer, 0, len1);

				if (canceled)
					break;
			}

			// Flush the OutputStream and close streams.
			f.flush();
			f.close();
			in.close();

			// Finish the progress bar loading.
			progressEvents.dismiss();

			// Checks that download procedure canceled by user or not.
			if (canceled)
				return "NO";
			return "OK";

		} catch (final Exception e) {
			e.printStackTrace();
			final String message = try_download();
			return message;
		} finally {
			// Closes the HTTP connection.
			if (http != null)
				http.disconnect();
		}
	}

	/**
	 * Only acts when no name was given; without the header the last part of the URL is used.
	 */
	private void setOutFileName(String header) {
		if (SamaUtils.IsNullOrEmpty(outputFilename)) {
			if (header == null)
				outputFilename = SamaUtils.getFileName(url)[1];
			else {
				final String raw = header;
				// Takes the text after the last "=", e.g. attachment; filename=a.zip gives a.zip.
				final String[] s = raw.split("=");

				if (outputFilename == null)
					outputFilename = "";

				if ((s != null) && (s.length > 0) && (outputFilename.length() <= 0))
					outputFilename = s[s.length - 1];
				else if (outputFilename.length() <= 0)
					outputFilename = SamaUtils.getFileName(url)[1];

				if (outputFilename == null || outputFilename.length() <= 0)
					outputFilename = String.valueOf(new Random(1000000).nextInt());

				outputFilename = getValidFileName(outputFilename);
			}

		}

	}

	/**
	 * Strips characters that are not allowed in file names, such as quotes, slashes and colons.
	 */
	private String getValidFileName(String outputFilename) {
		if (outputFilename != null)
			outputFilename = outputFilename.replace("\"", "").replace("<", "").replace(">", "").replace(":", "").replace("\\", "").replace("/", "")
					.replace("?", "");

		return outputFilename;
	}

	/**
	 * Plain URLConnection retry; the body is read from a second stream opened on the URL.
	 */
	public String try_download() {
		String returnValue;
		try {
			URL url = new URL(this.url);
			URLConnection connection = url.openConnection();
			connection.connect();
			// this will be useful so that you can show a typical 0-100% progress bar
			int lenghtOfFile = connection.getContentLength();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream());

			setOutFileName(connection.getHeaderField("Content-Disposition"));

			File file = new File(outputUrl, outputFilename);
			if (!file.exists())
				file.createNewFile();

			FileOutputStream f = new FileOutputStream(file);
			byte data[] = new byte[1024];
			long total = 0;
			int countProg = 0;
			while (true) {
				int count = input.read(data);
				if (count == -1)
					break;

				total += count;
				// publishing the progress....
				if (lenghtOfFile > 0) {
					progressEvents.setProgress((int) ((total * 100) / lenghtOfFile));
				} else {
					progressEvents.setProgress(countProg % 100);
					countProg++;
				}

				// writing data to file
				f.write(data, 0, count);

				if (canceled)
					break;
			}
			// Flush the OutputStream and close streams.
			f.flush();
			f.close();
			input.close();
			// Finish the progress bar loading.
			progressEvents.dismiss();
			// Checks that download procedure canceled by user or not.
			if (canceled)
				return "NO";

			return "OK";
		} catch (IOException e) {
			e.printStackTrace();

			// Progress is dismissed on failure so the caller's dialog does not stay open.
			progressEvents.dismiss();

			returnValue = "NO";
		}
		return returnValue;
	}

}

package com.ralvivik.tehranMap;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with GET off the UI thread and hands the body as text (UTF-8) to the listener,
 * or the error to onDownloadError; both callbacks run on the UI thread.
 */
public class Downloader extends AsyncTask<Void, Void, String> {

	public interface DownloadListener {
		void onDownloadFinished(String response);

		void onDownloadError(String response);
	}

	private final String url;
	private final DownloadListener listener;
	private String error;

	public Downloader(String url, DownloadListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(25000);
			connection.setReadTimeout(25000);
			if (connection.getResponseCode() / 100 != 2) {
				error = "HTTP " + connection.getResponseCode();
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			error = String.valueOf(e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		if (response != null)
			listener.onDownloadFinished(response);
		else
			listener.onDownloadError(error);
	}
}

package com.ralvivik.tehranMap;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL with GET off the UI thread and hands the body, read as UTF-8, to the listener on
 * the UI thread: onDownloadFinished for a 2xx answer, onDownloadError with the reason otherwise
 * (an error status with its body, or the exception's text).
 */
public class Downloader extends AsyncTask<Void, Void, String> {

    public interface DownloadListener {
        void onDownloadFinished(String response);

        void onDownloadError(String response);
    }

    private final String url;
    private final DownloadListener listener;
    private boolean failed;

    public Downloader(String url, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            if (status / 100 == 2)
                return read(connection.getInputStream());
            failed = true;
            InputStream error = connection.getErrorStream();
            return "HTTP " + status + (error != null ? ": " + read(error) : "");
        } catch (IOException e) {
            failed = true;
            return e.toString();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (failed)
            listener.onDownloadError(response);
        else
            listener.onDownloadFinished(response);
    }
}

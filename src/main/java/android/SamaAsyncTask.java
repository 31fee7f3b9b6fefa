/*
 * Runs a SamaAsyncInterface callback off the UI thread while the app's progress indicator is
 * shown. onPreExecute opens the indicator, doInBackground runs the callback, and onPostExecute
 * closes it.
 */
package android;

import android.os.AsyncTask;

import sama.framework.app.AppViewer;

public class SamaAsyncTask extends AsyncTask<String, Void, String> {
    private final SamaAsyncInterface samaInterface;
    public SamaAsyncTask(SamaAsyncInterface samaInterface) {
        this.samaInterface = samaInterface;
    }

    @Override
    protected void onPostExecute(String result) {
        AppViewer.getInstance().closeProgress();
    }

    @Override
    protected void onPreExecute() {
        AppViewer.getInstance().showProgress();
    }

    @Override
    protected String doInBackground(String... arg0) {
        if (samaInterface != null) {
            samaInterface.doInBackground();
        }
        // The result is always null, and onPostExecute ignores it.
        return null;
    }
}

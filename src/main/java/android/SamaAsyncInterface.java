/*
 * Callback that SamaAsyncTask runs once on its background thread.
 */
package android;

public interface SamaAsyncInterface {

    void doInBackground();
}

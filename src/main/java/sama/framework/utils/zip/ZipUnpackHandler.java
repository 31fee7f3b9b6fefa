package sama.framework.utils.zip;

/**
 * Receives the result of a threaded unpackZip; it is called on the worker thread, not the UI
 * thread, and only when extraction finishes without an IOException.
 */
public interface ZipUnpackHandler {
    /**
     * called on unzip operation finish
     * @param fileCount number of files extracted from the zip file
     */
    public void onAfterUnzip(int fileCount);
}

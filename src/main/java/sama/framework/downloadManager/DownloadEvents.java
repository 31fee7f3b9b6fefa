package sama.framework.downloadManager;

/**
 * Callbacks a download uses to report progress and completion.
 */
public interface DownloadEvents {

	/**
	 * Receives a percentage in 0..100, or a cycling 0..99 counter when the content length is
	 * unknown.
	 */
	public void setProgress(final int progress);

	/** This function is called after download finished. */
	public void dismiss();

}

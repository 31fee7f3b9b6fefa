/*
 * Callbacks that SamaMediaPlayer and its player bar fire for playback, navigation, seeking and
 * part ends.
 */
package sama.framework.media.sound;

public interface SamaMediaEvents {

	public void onPlay();

	public void onPause(long currentPosition);

	public void onStop();

	public void onNext();

	public void onPreview();

	public void onSeekTo(int dest);

	void onEndPart(long currentPosition);

}

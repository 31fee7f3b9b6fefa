/*
 * A single shared media player that plays a local file or an asset and passes its playback actions
 * to an optional SamaMediaEvents listener. setPath picks the source. play() then loads and starts
 * it on a worker thread and opens a new MediaDialog player bar. The super* methods act on the
 * player without telling the listener.
 */
package sama.framework.media.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.graphics.ImageUtils;

public class SamaMediaPlayer extends MediaPlayer {

	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static SamaMediaPlayer instance;
	private SamaMediaEvents events;
	private Portlet page;
	AssetFileDescriptor assetsDescriptor;
	private FileInputStream baseIs;
	/**
	 * Empty means no source; setPath skips reopening when given the same path.
	 */
	private String path = "";
	private MediaDialog mediaDialog;
	/**
	 * Position in ms where play() begins; stop() reports a part end only when it is not negative.
	 */
	private int startFrom;
	/**
	 * Set by setEndToPart and cleared by the dialog's polling thread once the marker is reached.
	 */
	public boolean endToPartChanged = false;
	private int endToPart;

	public static SamaMediaPlayer getInstance() {
		if (instance == null) {
			instance = new SamaMediaPlayer();
		}
		return instance;
	}

	public void resetPath() {
		path = "";
	}

	/**
	 * Returns true when the path is unchanged or opens as a file or asset, and false otherwise.
	 * The path is cleared on failure, so retrying the same path tries to open it again.
	 */
	public boolean setPath(String path) {
		if (this.path.compareTo(path) != 0) {
			this.path = path;
			try {
				File fileBase = new File(path);
				// An existing file wins over an asset of the same name.
				if (fileBase.exists()) {
					baseIs = new FileInputStream(fileBase);
					assetsDescriptor = null;
					return true;
				} else {
					try {

						assetsDescriptor = ImageUtils._AssetManager
								.openFd(path);
						baseIs = null;
						return true;
					} catch (IOException e) {
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		} else {
			return true;
		}
		this.path = "";
		return false;
	}

	/**
	 * On a new thread, stops and resets the player, loads the chosen source, prepares it, seeks,
	 * applies the shared volume and starts. It then builds a fresh dialog on the portlet's UI
	 * thread. A load or prepare failure prints and ends the thread, so no dialog appears.
	 */
	public void play(int startFrom) {
		// Taken before the thread starts, so the dialog attaches to the portlet that was active at
		// call time.
		this.page = AppViewer.getInstance().getActivePortlet();
		this.startFrom = startFrom;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// superStop skips onStop and the part-end report for the previous track.
				superStop();
				reset();
				try {
					if (assetsDescriptor != null) {
						setDataSource(assetsDescriptor.getFileDescriptor(),
								assetsDescriptor.getStartOffset(),
								assetsDescriptor.getLength());
					} else {
						setDataSource(baseIs.getFD());
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				setAudioStreamType(AudioManager.STREAM_MUSIC);
				try {
					prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// A value of zero or less keeps the start of the track; superSeekTo skips
				// onSeekTo.
				if (SamaMediaPlayer.this.startFrom > 0) {
					superSeekTo(SamaMediaPlayer.this.startFrom);
				}
				setVolume(MediaDialog._DEFAULT_VOLUME,
						MediaDialog._DEFAULT_VOLUME);
				start();

				page.runOnUiThread(new Runnable() {
					public void run() {
						mediaDialog = new MediaDialog(page, SamaMediaPlayer.this);
						// Set before show(), since the bar's pixel mapping scales by it.
						mediaDialog.duration = getDuration();
						mediaDialog.show();
					}
				});
			}
		}).start();
	}

	public void superStop() {
		super.stop();
	}

	@Override
	public void stop() throws IllegalStateException {
		super.stop();
		if (events != null) {
			events.onStop();
			int currentPosition = getCurrentPosition();
			// A part end is reported only when playback has moved past 0.
			if (startFrom >= 0 && currentPosition > 0) {
				events.onEndPart(currentPosition);
			}
		}

	}

	@Override
	public void pause() throws IllegalStateException {
		super.pause();
		if (events != null) {
			events.onPause(getCurrentPosition());
		}

	}

	@Override
	public void start() throws IllegalStateException {
		super.start();
		if (events != null) {
			events.onPlay();
		}

	}

	public void setEvents(SamaMediaEvents events) {
		this.events = events;
	}

	public void next() {
		if (events != null) {
			events.onNext();
		}
	}

	public void preview() {
		if (events != null) {
			events.onPreview();
		}
	}

	public void superSeekTo(int position) {
		super.seekTo(position);
	}

	@Override
	public void seekTo(int msec) throws IllegalStateException {
		super.seekTo(msec);
		if (events != null) {
			events.onSeekTo(msec);
		}
	}

	public void onEndPart(int currentPosition) {
		if (events != null) {
			events.onEndPart(currentPosition);
		}
	}

	/**
	 * Tells the listener of a stop without touching the player; the dialog calls it when a track
	 * ends on its own.
	 */
	public void end() {
		if (events != null) {
			events.onStop();
		}
	}

	public int getEndToPart() {
		return endToPart;
	}

	/**
	 * Arms the marker; the dialog's polling thread fires onEndPart once when playback comes within
	 * 200 ms of it.
	 */
	public void setEndToPart(int endToPart) {
		this.endToPart = endToPart;
		endToPartChanged = true;
	}

}

/*
 * Builds the audio player bar in a portlet's footer and keeps it in step with a SamaMediaPlayer.
 * The constructor prepares a background thread; show() inflates or reuses the layout, wires the
 * previous, next, play and sound controls, and starts that thread. While the player plays, the
 * thread polls the position every 100 ms, moves the progress bar and fires the player's part-end
 * callback near the marker. Once playback stops, it restores the play icon on the UI thread and,
 * unless the user paused, reports the end and rewinds. The progress bar counts in pixels of
 * maxWidth, not in milliseconds.
 */
package sama.framework.media.sound;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;

import com.dalvilia.R;

import java.io.IOException;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

public class MediaDialog {

	/**
	 * Asset name of the player background, read by show() when it builds the bar.
	 */
	public static String BACKGROUND_IMAGE;
	/**
	 * Player bar height in dp, turned into pixels in show().
	 */
	public static int _PLAYER_HIGHT = 85;
	/**
	 * Side length in dp of each square button, turned into pixels in show().
	 */
	public static int _BUTTONS_WIDTH = 30;
	public static String PLAYBACK_PREV_PNG = "playback_prev.png";
	public static String PLAYBACK_NEXT_ICON_PNG = "playback_next_icon.png";
	public static String BUTTON_BLACK_PLAY_PNG = "button_black_play.png";
	public static String BUTTON_BLACK_PAUSE_PNG = "button_black_pause.png";
	public static String BUTTON_SOUND_CLICK_PNG = "button_sound_click.png";
	public static String BUTTON_SOUND_PNG = "button_sound.png";
	/**
	 * Shared volume from 0 to 1; the sound slider writes it and SamaMediaPlayer.play applies it to
	 * every new track, so it outlives any one dialog.
	 */
	public static float _DEFAULT_VOLUME = .5f;
	/**
	 * Track length in ms, set by SamaMediaPlayer right after construction and before show(); both
	 * progress mappings scale by it.
	 */
	public int duration;
	/**
	 * Set when the user pauses, so that the polling thread's exit is not taken as the track
	 * ending.
	 */
	protected boolean pauseClicked;
	private ImageView btnNext;
	private ImageView btnPreview;
	private ImageView btnPlay;
	private SeekBar pbPlayer;
	private final Portlet page;
	/**
	 * Progress bar width in pixels, also used as the bar's max.
	 */
	private int maxWidth;
	private Thread thread;
	private final SamaMediaPlayer media;
	private SeekBar pbSound;
	private ImageView btnSound;

	public MediaDialog(final Portlet page, final SamaMediaPlayer media) {
		this.page = page;
		this.media = media;
		// For example, a minimum width of 480 gives 432.
		maxWidth = (int) ((float) AppViewer.getMinimumWidth() * .9);
		if (thread == null) {
			// Created here but started only by show(), after pbPlayer exists.
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// tolerance in ms around the part end marker
					int truble_Ms = 200;
					while (media.isPlaying()) {
						int curPos = media.getCurrentPosition();
						// The flag from setEndToPart is cleared here, so the marker fires once
						// even though later polls fall in the same window; with a marker of 30000,
						// positions 29800 to 30200 match.
						if (media.endToPartChanged
								&& curPos - truble_Ms <= media.getEndToPart()
								&& curPos + truble_Ms >= media.getEndToPart()) {
							media.endToPartChanged = false;
							media.onEndPart(curPos);
						}
						// Maps ms to bar pixels: with maxWidth 432 and duration 180000, position
						// 90000 gives 216.
						final int x = (maxWidth * curPos) / duration;
						pbPlayer.setProgress(x);
						try {
							// Polls ten times a second.
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Widgets may only change on the UI thread, so the icon refresh is posted
					// there.
					page.runOnUiThread(new Runnable() {
						public void run() {
							setCurPlay();
						}
					});
					// The track ended on its own: listeners hear a stop and the player moves back
					// near the start; superSeekTo does not fire onSeekTo.
					if (!pauseClicked) {
						media.end();
						media.superSeekTo(1);
					}
				}
			});
		}
	}

	/**
	 * A touch on the player bar seeks. The touch x in pixels becomes the new progress, and x
	 * scaled by duration / maxWidth becomes the target in ms; x 216 of 432 on a 180000 ms track
	 * seeks to 90000. Returning false keeps the SeekBar's own touch handling.
	 */
	private OnTouchListener getProgressTochListener() {
		return new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int x = (int) event.getX();
				pbPlayer.setProgress(x);
				int seekTo = getSeekTo(x);
				media.seekTo(seekTo);
				return false;
			}

			private int getSeekTo(int x) {
				return (duration * x) / maxWidth;
			}
		};
	}

	/**
	 * A touch on the volume bar sets the volume to touch x over the bar's layout width, so x 150
	 * on a 300-pixel bar gives 0.5; the value is also kept as the shared default.
	 */
	private OnTouchListener getSoundProgressTouch() {
		return new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewGroup.LayoutParams lp = pbSound.getLayoutParams();
				int x = (int) event.getX();
				int max = lp.width;
				float volume = ((float) x) / ((float) max);
				_DEFAULT_VOLUME = volume;
				media.setVolume(volume, volume);
				return false;
			}
		};
	}

	/**
	 * Also starts the polling thread, so it can run once per dialog, since a Java Thread cannot be
	 * started twice.
	 */
	public void show() {
		LayoutInflater inflater = page.getLayoutInflater();
		View player = inflater.inflate(R.layout.player, null);
		player.setBackgroundDrawable(new BitmapDrawable(ImageUtils
				.getBitmapFromAsset(BACKGROUND_IMAGE,
						ImageUtils._AssetManager)));

		// An existing player in the footer is reused. Otherwise the new view becomes the only
		// footer child when the footer is empty or its first child is an old player, or it goes in
		// front inside a first child that is a LinearLayout.
		LinearLayout footer = (LinearLayout) page.masterPage.getFooter();
		View v = footer.findViewById(R.id.idPlayer);
		if (v == null) {
			footer.setGravity(Gravity.CENTER);
			View child = footer.getChildAt(0);
			if (child == null) {
				footer.removeAllViews();
				footer.addView(player);
			} else if (child != null && child.getClass() == LinearLayout.class) {
				((LinearLayout) child).addView(player, 0);
			} else if (child.getId() == R.id.idPlayer) {
				footer.removeAllViews();
				footer.addView(player);
			}

		} else {
			player = v;
		}

		pbPlayer = (SeekBar) player.findViewById(R.id.pbPlayer);
		LayoutParams lp = (LayoutParams) pbPlayer.getLayoutParams();
		lp.width = maxWidth;
		// Max equals the pixel width, so a touch x maps straight to progress.
		pbPlayer.setMax(maxWidth);
		pbPlayer.setOnTouchListener(getProgressTochListener());
		int w = SamaUtils.dpToPX(_BUTTONS_WIDTH);

		btnPreview = (ImageView) player.findViewById(R.id.btnPreview);
		LayoutParams lp1 = (LayoutParams) btnPreview.getLayoutParams();
		lp1.width = w;
		lp1.height = w;
		try {
			btnPreview.setBackgroundDrawable(ImageUtils.getDrawableFromAsset(
					PLAYBACK_PREV_PNG, ImageUtils._AssetManager));
		} catch (IOException e) {
			e.printStackTrace();
		}
		btnPreview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				media.preview();
			}
		});

		btnNext = (ImageView) player.findViewById(R.id.btnNext);
		LayoutParams lp2 = (LayoutParams) btnNext.getLayoutParams();
		lp2.width = w;
		lp2.height = w;
		try {
			btnNext.setBackgroundDrawable(ImageUtils.getDrawableFromAsset(
					PLAYBACK_NEXT_ICON_PNG, ImageUtils._AssetManager));
		} catch (IOException e) {
			e.printStackTrace();
		}

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				media.next();
			}
		});

		btnPlay = (ImageView) player.findViewById(R.id.btnPlay);
		LayoutParams lp3 = (LayoutParams) btnPlay.getLayoutParams();
		lp3.width = w;
		lp3.height = w;
		// Started only now because the loop writes to pbPlayer, which is assigned above.
		thread.start();
		setCurPlay();
		btnPlay.setOnClickListener(getPlayListener());

		LinearLayout llPlayer = (LinearLayout) player
				.findViewById(R.id.idPlayer);
		LayoutParams lpP = (LayoutParams) llPlayer.getLayoutParams();
		lpP.height = SamaUtils.dpToPX(_PLAYER_HIGHT);
		lpP.weight = AppViewer.getMinimumWidth();

		btnSound = (ImageView) player.findViewById(R.id.btnSound);
		LayoutParams lp4 = (LayoutParams) btnSound.getLayoutParams();
		try {
			Drawable drawable = ImageUtils.getDrawableFromAsset(
					BUTTON_SOUND_PNG, ImageUtils._AssetManager);
			// The sound button is hidden when its icon asset gives no drawable.
			int i = drawable == null ? View.GONE : View.VISIBLE;
			btnSound.setVisibility(i);
			btnSound.setBackgroundDrawable(drawable);
			btnSound.setOnClickListener(getSoundClick());

			pbSound = (SeekBar) player.findViewById(R.id.pbSound);
			pbSound.setOnTouchListener(getSoundProgressTouch());
			// The volume slider starts hidden; the sound button toggles it.
			pbSound.setVisibility(View.GONE);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		lp4.width = w;
		lp4.height = w;

	}

	/**
	 * Toggles the volume slider. Showing it sets the progress to the shared volume times the
	 * slider's layout width (300 and 0.5 give 150) and swaps in the pressed icon; hiding it puts
	 * back the normal icon.
	 */
	private OnClickListener getSoundClick() {

		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pbSound.getVisibility() != View.VISIBLE) {
					ViewGroup.LayoutParams lp = pbSound.getLayoutParams();
					int progress = (int) (lp.width * _DEFAULT_VOLUME);
					pbSound.setProgress(progress);
					pbSound.setVisibility(View.VISIBLE);
					try {
						btnSound.setBackgroundDrawable(ImageUtils
								.getDrawableFromAsset(
										MediaDialog.BUTTON_SOUND_CLICK_PNG,
										ImageUtils._AssetManager));
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					pbSound.setVisibility(View.GONE);
					try {

						btnSound.setBackgroundDrawable(ImageUtils
								.getDrawableFromAsset(
										MediaDialog.BUTTON_SOUND_PNG,
										ImageUtils._AssetManager));

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		};
	}

	/**
	 * Pauses or resumes, depending on whether the player is playing now. Pausing sets pauseClicked
	 * so the polling thread does not treat its exit as the end of the track. Resuming goes through
	 * play(), which reloads the source and builds a new dialog.
	 */
	private OnClickListener getPlayListener() {

		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (media.isPlaying()) {
					pauseClicked = true;
					try {
						btnPlay.setBackgroundDrawable(ImageUtils
								.getDrawableFromAsset(
										MediaDialog.BUTTON_BLACK_PAUSE_PNG,
										ImageUtils._AssetManager));
					} catch (IOException e) {
						e.printStackTrace();
					}
					media.pause();
				} else {
					try {
						btnPlay.setBackgroundDrawable(ImageUtils
								.getDrawableFromAsset(
										MediaDialog.BUTTON_BLACK_PLAY_PNG,
										ImageUtils._AssetManager));
					} catch (IOException e) {
						e.printStackTrace();
					}
					int currentPosition = media.getCurrentPosition();
					System.out.println("currentPosition : " + currentPosition
							+ " duration  : " + duration);
					// A position at or past the end starts the track again from 0.
					if (currentPosition >= duration) {
						currentPosition = 0;
					}
					media.play(currentPosition);
					setCurPlay();
				}

			}

		};
	}

	/**
	 * Chooses the play button icon from the player's state; it runs after the polling thread
	 * exits, through the UI thread, and after a resume.
	 */
	private void setCurPlay() {
		if (media.isPlaying()) {
			try {
				btnPlay.setBackgroundDrawable(ImageUtils.getDrawableFromAsset(
						MediaDialog.BUTTON_BLACK_PAUSE_PNG,
						ImageUtils._AssetManager));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				btnPlay.setBackgroundDrawable(ImageUtils.getDrawableFromAsset(
						MediaDialog.BUTTON_BLACK_PLAY_PNG,
						ImageUtils._AssetManager));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}

package com.ralvivik.mobile.portal.pages;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralvivik.mobile.portal.R;

/**
 * Plays the sound file given in the intent ("path", a file path; "title" names the page). The
 * button pauses and resumes it, the seek bar follows the position and moves it.
 */
public class SoundPlayer extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		MediaPlayer.OnCompletionListener {

	private static final String PLAY = "\u067e\u062e\u0634";
	private static final String PAUSE = "\u062a\u0648\u0642\u0641";

	private MediaPlayer player;
	private Button btnPlayStop;
	private SeekBar seekBar;
	private final Handler handler = new Handler();
	private final Runnable progress = new Runnable() {
		public void run() {
			if (player != null) {
				seekBar.setProgress(player.getCurrentPosition());
				if (player.isPlaying())
					handler.postDelayed(this, 500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_play1);
		String title = getIntent().getStringExtra("title");
		setTitle(title == null ? "" : title);
		btnPlayStop = (Button) findViewById(R.id.ButtonPlayStop);
		seekBar = (SeekBar) findViewById(R.id.SeekBar01);
		player = new MediaPlayer();
		try {
			player.setDataSource(getIntent().getStringExtra("path"));
			player.prepare();
		} catch (Exception e) {
			Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
			player.release();
			player = null;
			finish();
			return;
		}
		player.setOnCompletionListener(this);
		seekBar.setMax(player.getDuration());
		seekBar.setOnSeekBarChangeListener(this);
		btnPlayStop.setOnClickListener(this);
		play();
	}

	private void play() {
		player.start();
		btnPlayStop.setText(PAUSE);
		handler.post(progress);
	}

	public void onClick(View v) {
		if (player.isPlaying()) {
			player.pause();
			btnPlayStop.setText(PLAY);
		} else
			play();
	}

	public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
		if (fromUser)
			player.seekTo(position);
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}

	public void onCompletion(MediaPlayer mp) {
		btnPlayStop.setText(PLAY);
		seekBar.setProgress(0);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(progress);
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}

package com.ralvivik.mobile.portal.pages;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;

import sama.framework.app.Portlet;

/**
 * Plays the sound file of the "path" extra under the "title" extra, with play/pause, a seek bar
 * and the elapsed and total times; the sound stops when the page closes.
 */
public class SoundPlayer extends Portlet implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private final MediaPlayer player = new MediaPlayer();
	private final Handler handler = new Handler();
	private ImageButton btnPlay;
	private SeekBar seekBar;
	private TextView current;
	private TextView total;
	private boolean prepared;

	private final Runnable progress = new Runnable() {
		public void run() {
			if (prepared) {
				seekBar.setProgress(player.getCurrentPosition());
				current.setText(time(player.getCurrentPosition()));
			}
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_layout);
		String path = getIntent().getStringExtra("path");
		String title = getIntent().getStringExtra("title");
		setPageTitle(title == null ? "" : title);
		((TextView) findViewById(R.id.mediacontroller_file_name)).setText(title);
		btnPlay = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
		seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		current = (TextView) findViewById(R.id.mediacontroller_time_current);
		total = (TextView) findViewById(R.id.mediacontroller_time_total);
		btnPlay.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		try {
			player.setDataSource(path);
			player.prepare();
			prepared = true;
			seekBar.setMax(player.getDuration());
			total.setText(time(player.getDuration()));
			player.start();
			handler.post(progress);
		} catch (Exception e) {
			showMessage(e.getMessage());
		}
		showState();
	}

	private void showState() {
		btnPlay.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	private static String time(int ms) {
		int s = ms / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	public void onClick(View v) {
		if (!prepared)
			return;
		if (player.isPlaying())
			player.pause();
		else
			player.start();
		showState();
	}

	public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
		if (fromUser && prepared)
			player.seekTo(value);
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(progress);
		player.release();
		super.onDestroy();
	}
}

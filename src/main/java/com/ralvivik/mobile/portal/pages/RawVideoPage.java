package com.ralvivik.mobile.portal.pages;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralvivik.mobile.portal.R;

/**
 * Plays the clip shipped in the app's raw resources (movie2), with the standard media controls.
 */
public class RawVideoPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_layout);
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.movie2));
		videoView.requestFocus();
		videoView.start();
	}
}

package com.ralvivik.mobile.portal.pages;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralvivik.mobile.portal.R;

import sama.framework.app.Portlet;

/**
 * Plays the video shipped with the app (res/raw/movie2) with the standard media controls.
 */
public class RawVideoPage extends Portlet {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoview);
		VideoView videoView = (VideoView) findViewById(R.id.surface_view);
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.movie2));
		videoView.setMediaController(new MediaController(this));
		videoView.requestFocus();
		videoView.start();
	}
}

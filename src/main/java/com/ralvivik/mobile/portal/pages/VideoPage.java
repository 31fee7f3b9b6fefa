/*
 * Plays the video at the "path" extra with a media controller, starting playback immediately and
 * showing the "title" extra as the page title.
 */
package com.ralvivik.mobile.portal.pages;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterVideoPage;

import sama.framework.app.Portlet;

public class VideoPage extends Portlet {
	private VideoView videoView;
	private String path;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterVideoPage());

		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_layout);

		path = getIntent().getStringExtra("path");

		title = getIntent().getStringExtra("title");
		// A missing title becomes an empty string, so setPageTitle never receives null.
		if (title == null || title.length() == 0)
			title = "";
		setPageTitle(title);
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.requestFocus();
		MediaController mc = new MediaController(this);
		videoView.setVideoPath(path);
		videoView.setMediaController(mc);
		// Playback begins as soon as the page is created, without waiting for the user.
		videoView.start();
	}
}

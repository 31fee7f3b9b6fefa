/*
 * Loads the URL from the "url" extra into a VideoView with playback controls, or shows a styled
 * toast when the extra is missing or empty. showMessage builds that toast from a custom TextView
 * using Portlet's static message colours and font size. showMessageForce posts the same call to
 * the UI thread for callers on other threads.
 */
package com.ralvivik.mobile.portal.pages;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ralvivik.mobile.portal.R;

import sama.framework.app.Portlet;

public class VideoOnlineView  extends Activity {
	private VideoView  mVideoView;
	private String path = "";
	

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.videoview);
		mVideoView = (VideoView) findViewById(R.id.surface_view);		
		
		path = getIntent().getStringExtra("url");		
		
		// Null and empty paths are treated alike, and nothing is loaded in either case.
		if (path == null || path.length() == 0) {		
			showMessage("Path is empty");	
			
		} else {		
		    mVideoView.setVideoPath(path);		    
			mVideoView.setMediaController(new MediaController(this));
			mVideoView.requestFocus();
		}
	}
	
	public void showMessageForce(final String str) {
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				showMessage(str);
			}
		});
	}
	
	public void showMessage(String str) {
		try {
			Toast toast = new Toast(getApplicationContext());			
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			TextView child = new TextView(this);			
			// Three-stop vertical gradient: both ends use messageBackColor, and the middle ORs
			// 0xCC into the alpha byte, so 0x00336699 becomes 0xCC336699.
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Portlet.messageBackColor,Portlet.messageBackColor |(0xCC<<24) ,Portlet.messageBackColor});
			gd.setCornerRadius(5.0f);
			child.setBackgroundDrawable(gd);
			child.setTextColor(Portlet.MessageFontColor);			
			child.setPadding(15, 7, 15, 7);			
			child.setText(str);			
			child.setTextSize(Portlet._ShowMessageFontSize);
			toast.setView(child);
			toast.show();
		} catch (Exception e) {
			System.out.println("error: " + str);
			e.printStackTrace();
		}
	}

}

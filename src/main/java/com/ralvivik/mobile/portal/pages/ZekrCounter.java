/*
 * Tap counter page bound to a variable held by an Exir command runner. onCreate reads the signal
 * name, variable name, title and description, takes the runner from the object extras, and seeds
 * the count from the variable's string value. Touch handling does the work: plus increments the
 * shown number, refresh sets it to zero, and save writes it back and sends the signal. Without a
 * runner the page exits during creation and no views are set up.
 */
package com.ralvivik.mobile.portal.pages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterPage;

import exir.commandRunner.ExirCommandRunner;

import java.io.IOException;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;

public class ZekrCounter extends Portlet implements View.OnClickListener, View.OnTouchListener {

	private ExirCommandRunner commandRunner;
	private String doSignal;
	private String countVariableName;
	private int count;
	private Bundle savestate;
	private Button btnUp, btnSave, btnReferesh;
	private TextView tvCount;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterPage() {
		});
		super.onCreate(savedInstanceState);
		savestate = savedInstanceState;
		// The signal is read under the key "singal", so callers must supply it with that spelling.
		doSignal = getSamaIntent().intent.getStringExtra("singal");
		countVariableName = getSamaIntent().intent.getStringExtra("countVariableName");
		String title = getSamaIntent().intent.getStringExtra("title");
		commandRunner = (ExirCommandRunner) getSamaIntent().getObjectExtra("commandRunner");
		if (commandRunner == null) {
			exitApplicationOnInit(savestate);
		} else {
			// The stored variable is text; it is converted with 0 passed to toInt32 as the
			// fallback.
			count = SamaUtils.toInt32(commandRunner.getParamValue(countVariableName).getStringValue(), 0);
			setContentView(R.layout.zekr_layout);
			if (title == null || title.length() == 0) {
				title = "ذکرشمار";
			}
			setPageTitle(title);
			String description = getSamaIntent().intent.getStringExtra("description");

			TextView tv = (TextView) findViewById(R.id.zekr_count_desc);
			tv.setText(description);
			btnUp = (Button) findViewById(R.id.zekr_btn_plus);
			btnSave = (Button) findViewById(R.id.zekr_save_count);
			btnReferesh = (Button) findViewById(R.id.zekr_referesh_count);
			// Save and refresh become squares one third of the portlet width, so a 720 px width
			// gives 240x240.
			int width = AppViewer.getPortletWidth() / 3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			btnSave.setLayoutParams(params);
			btnReferesh.setLayoutParams(params);
			tvCount = (TextView) findViewById(R.id.zekr_count_tv);
			setBackgroundImages();
			tvCount.setText(String.valueOf(count));
			// Click listeners are attached but onClick is empty; the counting happens in onTouch
			// on ACTION_DOWN.
			btnUp.setOnClickListener(this);
			btnReferesh.setOnClickListener(this);
			btnSave.setOnClickListener(this);
			btnUp.setOnTouchListener(this);
			btnReferesh.setOnTouchListener(this);
			btnSave.setOnTouchListener(this);
		}
	}

	/**
	 * Returns null when the asset cannot be opened, which leaves that view without a background
	 * image.
	 */
	private Drawable getImageFromAsset(String strName) {
		Drawable d = null;
		try {
			d = Drawable.createFromStream(this.getResources().getAssets().open(strName), null);
		} catch (IOException e) {

			e.printStackTrace();
		}
		return d;
	}

	private void setBackgroundImages() {
		((LinearLayout) findViewById(R.id.zekr_lay)).setBackgroundDrawable(getImageFromAsset("zekr_bg.jpg"));
		btnUp.setBackgroundDrawable(getImageFromAsset("zekr_plus_counter.png"));
		btnSave.setBackgroundDrawable(getImageFromAsset("zekr_save_count.png"));
		btnReferesh.setBackgroundDrawable(getImageFromAsset("zekr_referesh_count.png"));
		tvCount.setBackgroundDrawable(getImageFromAsset("zekr_count_text.png"));

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returns true for down, up and cancel so the button receives the whole gesture; other
		// actions are left unconsumed.
		boolean consumed = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (view.getId() == R.id.zekr_btn_plus) {
					// The count is reparsed from the displayed text on each press, so the TextView
					// holds the current value: showing 7, one press shows 8.
					tvCount.setText((SamaUtils.toInt32(tvCount.getText().toString(), 0) + 1) + "");
				} else if (view.getId() == R.id.zekr_referesh_count) {
					tvCount.setText("0");
				} else if (view.getId() == R.id.zekr_save_count) {
					// The variable is updated before the signal, so whatever handles the signal
					// sees the new count.
					commandRunner.getParamValue(countVariableName)
							.setStringValue(tvCount.getText().toString());
					commandRunner.getAction().doSignal(doSignal);
				}
				((Button) view).getBackground().setAlpha(136);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				((Button) view).getBackground().setAlpha(255);
				break;
			default:
				consumed = false;
				break;
		}
		return consumed;
	}

}

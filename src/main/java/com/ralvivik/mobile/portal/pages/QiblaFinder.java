/*
 * Shows a dial that points toward the Kaaba for a location passed in as string extras. onCreate
 * reads the title, description, button label and "qsignal" signal. It computes the bearing from
 * the lat/lng extras into the static QiblaView.DELTA_ANGLE, then starts the QiblaView, which reads
 * that value; onPause stops it. The optional button sends the signal through a command runner
 * taken from the intent's object extras.
 */
package com.ralvivik.mobile.portal.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterPage;

import exir.commandRunner.ExirCommandRunner;

import sama.framework.app.Portlet;

public class QiblaFinder extends Portlet {

	/**
	 * PI is used by both degToRad and radToDeg, so the two conversions stay consistent with each
	 * other.
	 */
	private final double PI = 3.1415926535898;
	/**
	 * Kaaba coordinates in decimal degrees, north latitude and east longitude.
	 */
	private final double KAABA_LAT = 21.423333;
	private final double KAABA_LNG = 39.823333;
	private String doSignal;
	private Button ibtn_selectLoc;
	private QiblaView qiblaView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterPage() {
		});

		super.onCreate(savedInstanceState);

		setContentView(R.layout.qibla_layout);
		doSignal = getSamaIntent().intent.getStringExtra("qsignal");
		ibtn_selectLoc = (Button) findViewById(R.id.ibtn_select_location);
		// A missing extra or the literal text null hides the button, since there is no signal for
		// it to send.
		if (doSignal == null || doSignal.equalsIgnoreCase("null")) {

			ibtn_selectLoc.setVisibility(View.GONE);
		}
		String selectTitle = getSamaIntent().intent.getStringExtra("selectTitle");
		ibtn_selectLoc.setText(selectTitle);
		ibtn_selectLoc.setOnClickListener(new View.OnClickListener() {

			private ExirCommandRunner commandRunner;

			@Override
			public void onClick(View v) {
				commandRunner = (ExirCommandRunner) QiblaFinder.this.getSamaIntent().getObjectExtra("commandRunner");
				// Without a command runner there is no action to signal, so the page exits through
				// the framework's init-exit path.
				if (commandRunner==null) {
					exitApplicationOnInit(savedInstanceState);
				}else {
					commandRunner.getAction().doSignal(doSignal);
				}
				
			}
		});
		String title = getSamaIntent().intent.getStringExtra("title");
		if (title == null || title.length() == 0) {
			title = "\u0642\u0628\u0644\u0647 \u0646\u0645\u0627\u06cc \u062e\u0648\u0631\u0634\u06cc\u062f\u06cc";
		}

		setPageTitle(title);
		String description = getSamaIntent().intent.getStringExtra("description");
		TextView tv = (TextView) findViewById(R.id.qibla_tv);
		tv.setText(description);

		// Coordinates arrive as strings; Double.valueOf throws NumberFormatException on
		// non-numeric text and NullPointerException when the extra is absent.
		double lat = Double.valueOf(getSamaIntent().intent.getStringExtra("lat"));
		double lng = Double.valueOf(getSamaIntent().intent.getStringExtra("lng"));
		// Must run before qiblaView.start, because QiblaView reads DELTA_ANGLE when it computes
		// the arrow rotation.
		setQiblaDeltaAngle(lat, lng);
		qiblaView = (QiblaView) findViewById(R.id.qibla_view);
		qiblaView.start();

	}

	@Override
	public void onPause() {
		super.onPause();
		qiblaView.stop();
	}

	private double degToRad(double angle) {
		return PI / 180.0 * angle;
	}

	private double radToDeg(double angle) {
		return angle / (PI / 180.0);
	}

	/**
	 * Computes atan2(sin Δλ, cos φ·tan φK − sin φ·cos Δλ), with Δλ the user longitude minus the
	 * Kaaba longitude. Example: lat 0 at the Kaaba's longitude gives num 0 and denom tan 21.42° >
	 * 0, so the angle is 0 and DELTA_ANGLE becomes 180.
	 */
	private void setQiblaDeltaAngle(double lat, double lng) {
		double num = (Math.sin((degToRad(lng) - degToRad(KAABA_LNG))));
		double denom = (Math.cos(degToRad(lat)) * Math.tan(degToRad(KAABA_LAT)))
				- (Math.sin(degToRad(lat)) * Math.cos(degToRad(lng) - degToRad(KAABA_LNG)));
		// floor rounds toward negative infinity, so −12.3 becomes −13 before the int cast.
		double qibla_angle_from_north = Math.floor(radToDeg(Math.atan2(num, denom)));
		int degree = (int) qibla_angle_from_north;

		// Stored as 180 minus the bearing: a bearing of 0 gives 180, and a bearing of −13 gives
		// 193.
		QiblaView.DELTA_ANGLE = 180 - degree;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}

/*
 * Draws a dial background with a centred arrow image and rotates the arrow once per start call.
 * The rotation adds the static DELTA_ANGLE, set by QiblaFinder beforehand, to an angle derived
 * from the current clock time. That angle shifts by 15 degrees when a comparison against a fixed
 * date returns 1. start only proceeds when not already running, and rotate calls stop right after
 * launching the animation.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Calendar;

import sama.framework.calendar.Date;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

class QiblaView extends RelativeLayout {
	private ImageView imgv_qiblaArrow;
	/**
	 * An hour moves the hour hand 30 degrees, and every 12 whole minutes add DEGREE_MINUTE (6), so
	 * 60 minutes add 30.
	 */
	private static final int HOUR_TO_HOUR_DEGREE = 30;
	private static final int MINUTE_TO_HOUR_DEGREE = 12;
	private static final int DEGREE_MINUTE = 6;
	/**
	 * Static and shared by every instance; QiblaFinder writes it before calling start.
	 */
	public static int DELTA_ANGLE;
	private boolean isRunning = false;

	private Context mContext;

	public QiblaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		// In the layout editor isInEditMode is true, and no images or arrow view are created.
		if (!isInEditMode()) {
			imgv_qiblaArrow = new ImageView(mContext);
			try {
				imgv_qiblaArrow.setImageDrawable(ImageUtils.getDrawableFromAsset("qibla_arrow.png",
						this.getResources().getAssets()));
				// The arrow is a fixed 160dp square centred in the parent, so rotating about its
				// own centre keeps it in place.
				RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(SamaUtils.dpToPX(160),
						SamaUtils.dpToPX(160));
				relativeParam.addRule(CENTER_IN_PARENT);
				addView(imgv_qiblaArrow, relativeParam);

				setBackgroundDrawable(ImageUtils
						.getDrawableFromAsset("qibla_face.png", this.getResources().getAssets()));

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void start() {
		Log.v("Qibla", "start");
		// The flag keeps a second start call from running proceed while one is in progress.
		if (!isRunning) {
			isRunning = true;
			proceed();
		}
	}

	public void stop() {
		Log.v("Qibla", "stop");
		isRunning = false;
	}

	private void proceed() {

		if (!isRunning)
			return;

		Calendar tempCal = Calendar.getInstance();

		// The Part Needed to Check the Time
		int hour = tempCal.get(Calendar.HOUR);
		int min = tempCal.get(Calendar.MINUTE);
		int am_pm = tempCal.get(Calendar.AM_PM);
		int newHourAngle = 0;
		// Hour-hand angle on a 12-hour dial: 3:25 gives 3*30 + (25/12)*6 = 90 + 12 = 102. Integer
		// division drops the leftover minutes.
		newHourAngle = hour * HOUR_TO_HOUR_DEGREE + (min / MINUTE_TO_HOUR_DEGREE) * DEGREE_MINUTE;
		// Calendar.HOUR is 0 to 11, so the sum is at most 354 and the modulo keeps it below 360.
		newHourAngle = newHourAngle % 360;
		// End Of Part

		// Part For Summer Time Adjustment

		int year = tempCal.get(Calendar.YEAR);
		int month = tempCal.get(Calendar.MONTH);
		int day = tempCal.get(Calendar.DAY_OF_MONTH);
		Date date = new Date(year, month, day);
		month = Integer.parseInt(date.getMonth99());
		Date summer = new Date(year, 9, 22);
		// Only the result value 1 triggers the 15 degree adjustment below.
		int isSummer = summer.compareTo(date);

		// End of Part

		int half_maker = 0;
		// Takes a halfway point: 102 gives 51, while 240 gives 240 + 120/2 = 300.
		if (newHourAngle > 180)
			half_maker = newHourAngle + ((360 - newHourAngle) / 2);
		else
			half_maker = newHourAngle / 2;

		// hour is reused for the 24-hour value; the angle above already used the 12-hour one.
		// Hours 6 to 17 add nothing and other hours add 180.
		hour = tempCal.get(Calendar.HOUR_OF_DAY);
		half_maker += (hour >= 6 && (18 > hour) ? 0 : 180);

		// For hours 0–5 and 12–17 the hour angle is subtracted; for 6–11 and 18–23, 360 minus it
		// is added. At 15:25: 51 + 0 − 102 = −51.
		if (((hour >= 0) && (hour < 6)) || ((12 <= hour) && (hour < 18)))
			half_maker -= newHourAngle;

		if (((6 <= hour) && (hour <= 11)) || ((18 <= hour) && (hour <= 23)))
			half_maker += 360 - newHourAngle;

		// Exactly 180 means six o'clock; the offset is forced to 90 when am_pm is 0 (AM) and to
		// 270 otherwise.
		if (newHourAngle == 180) { // if the angle is equal to half circle
			if (am_pm == 0) {
				half_maker = 90;
			} else {
				half_maker = 270;
			}
		}
		// At twelve o'clock the angle is 0 and the offset resets to 0.
		if (newHourAngle == 0 || newHourAngle == 360) {
			half_maker = 0;
		}

		if (isSummer == 1) { // checks the need for the summer time
			// Adds 15 in the morning and subtracts 15 in the afternoon.
			half_maker += am_pm == 0 ? 15 : -15;
		}

		// Java's % keeps the sign of the left side, so with DELTA_ANGLE 180 and −51 the result is
		// 129, but a negative sum stays negative.
		int angle_qibla = (DELTA_ANGLE + half_maker) % 360;
		rotate(imgv_qiblaArrow, 0, angle_qibla);
	}

	private void rotate(ImageView view, int fromAngle, int toAngle) {
		// The animation always starts at 0 and pivots on the arrow's centre; fillAfter holds the
		// final angle after the 2.5 second run.
		RotateAnimation anim = new RotateAnimation(fromAngle, toAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(2500);
		anim.setFillAfter(true);
		view.startAnimation(anim);
		// Clearing the flag lets the next start call recompute and animate again.
		stop();
	}

}

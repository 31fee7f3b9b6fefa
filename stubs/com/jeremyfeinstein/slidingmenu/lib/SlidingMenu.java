/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (the SlidingMenu library, not
 * served by a registry), with the members the app calls. attachToActivity moves the activity's
 * content into this frame; the menu view lies over the content on the LEFT or RIGHT side, as wide
 * as the frame less the behind offset, and is shown or hidden by showMenu/toggle, which tell the
 * opened and closed listeners. With TOUCHMODE_MARGIN a drag from the menu's edge opens it. Shadow
 * and fade settings are kept but not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int marginThreshold = 48;
	private int behindOffset;
	private View menu;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setTouchmodeMarginThreshold(int px) {
		marginThreshold = px;
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		openedListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View above = content.getChildCount() > 0 ? content.getChildAt(0) : null;
		if (above != null) {
			content.removeView(above);
			addView(above, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View v) {
		if (menu != null)
			removeView(menu);
		menu = v;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				mode == LEFT ? Gravity.LEFT : Gravity.RIGHT);
		if (mode == LEFT)
			lp.rightMargin = behindOffset;
		else
			lp.leftMargin = behindOffset;
		addView(menu, lp);
		menu.setVisibility(GONE);
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == VISIBLE;
	}

	public void showMenu(boolean animate) {
		if (menu == null || isMenuShowing())
			return;
		menu.setVisibility(VISIBLE);
		if (openedListener != null)
			openedListener.onOpened();
	}

	public void showContent(boolean animate) {
		if (!isMenuShowing())
			return;
		menu.setVisibility(GONE);
		if (closedListener != null)
			closedListener.onClosed();
	}

	public void toggle(boolean animate) {
		if (isMenuShowing())
			showContent(animate);
		else
			showMenu(animate);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() != MotionEvent.ACTION_DOWN || isMenuShowing() || touchModeAbove == TOUCHMODE_NONE)
			return false;
		float x = ev.getX();
		return touchModeAbove == TOUCHMODE_FULLSCREEN
				|| (mode == LEFT ? x < marginThreshold : x > getWidth() - marginThreshold);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP)
			showMenu(true);
		return true;
	}
}

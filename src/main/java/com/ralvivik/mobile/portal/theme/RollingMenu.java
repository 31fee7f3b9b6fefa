/*
 * Builds a drop-down menu panel whose bottom bar carries a drag handle, today's date and a live
 * clock; dragging the bar changes the panel height and releasing it animates to a snap stop
 * through ResizeAnimation. Menu commands come in through addActionItem, which turns each one into
 * an inflated view, styles it and adds it to listItemsLayout, either as a vertical list or packed
 * into width-limited rows. The touch handler and the animation both share the panel's layout
 * params and the height fields set in the constructor. The menu must sit in a RelativeLayout
 * before it is dragged, because both read its params as RelativeLayout.LayoutParams.
 */
package com.ralvivik.mobile.portal.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.popupmenu.ActionItem;
import com.ralvivik.mobile.portal.R;

import exir.designProfile.ExirStyle;
import exir.designProfile.ExirStyleManager;
import exir.utils.ExirDebugger;

import java.util.Timer;
import java.util.TimerTask;

import sama.framework.app.AppViewer;
import sama.framework.app.MenuCommand;
import sama.framework.app.Portlet;
import sama.framework.calendar.DateUtils;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.Defaults;
import sama.framework.utils.SamaUtils;

/**
 * Panel pinned to the top of the page (rollTop) that the user drags down by the bar at its
 * bottom edge to reveal menu items; its height snaps between the collapsed panel height, a middle
 * stop and the full window height.
 */
public class RollingMenu extends LinearLayout {

	/**
	 * Full window height in pixels; a downward release above the middle stop animates the panel to
	 * this height.
	 */
	private int windowHeight;

	/**
	 * Window width in pixels; in horizontal mode it caps how much item width one row may hold.
	 */
	private int windowWidth;

	private LayoutInflater mInflater;

	private View mView;

	private static final int DEFAULT_PANEL_HEIGHT = 30;

	/**
	 * Collapsed panel height in pixels; it is also the height of the bar and its texts, and
	 * dragging never takes the panel below it.
	 */
	public int mPanelHeight = -1;

	/**
	 * Chooses the item layout and the row packing, so it must be set before any item is added.
	 */
	public boolean mHorizontal = false;

	/**
	 * Middle snap stop between collapsed and full height.
	 */
	private int mMinPanelHeight = -1;

	private float mX;

	/**
	 * Raw Y of the last touch event, used to turn each move into a height change.
	 */
	private float mY;

	/**
	 * Direction of the most recent move, true when the finger went down; it is kept across
	 * gestures, so a tap with no move is snapped using the previous drag's direction.
	 */
	private boolean increasing;

	private int mChildPos = 0;

	/**
	 * Holds the menu items, either directly or inside row layouts.
	 */
	public LinearLayout listItemsLayout;

	public final Portlet context;

	/**
	 * Row that horizontal items are currently being added to; null until the first item arrives.
	 */
	public LinearLayout groupLayout;

	/**
	 * Width already used in the current row, margins included.
	 */
	private int actionViewsWidth;

	private String style;

	private TextView txtTime;

	private Timer _timer;

	/**
	 * Reads the display size, turns the 30dp default into pixels for the collapsed height, then
	 * builds the children in order: a spacer, the item list, and finally the bar, so the bar sits
	 * at the bottom edge.
	 */
	public RollingMenu(Portlet context) {

		super(context);

		this.context = context;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		windowHeight = display.getHeight();

		windowWidth = display.getWidth();

		if (mPanelHeight == -1) {
			
			mPanelHeight = getTrueDim(DEFAULT_PANEL_HEIGHT);
		}

		if (mMinPanelHeight == -1) {
			
			// windowHeight is already in pixels, so with a 900px window this stop is 300px.
			mMinPanelHeight = windowHeight / 3;
		}

		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, mPanelHeight);

		this.setOrientation(VERTICAL);

		this.setLayoutParams(params);

		mView = this;

		addListItemsLayout();

		addSelector();

		this.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Converts dp to pixels with rounding, e.g. 30dp at density 1.5 gives 45.5, which becomes 45.
	 */
	private int getTrueDim(int dim) {

		float density = context.getResources().getDisplayMetrics().density;

		return (int) (dim * density + 0.5F);
	}

	private void addListItemsLayout() {

		listItemsLayout = new LinearLayout(context);

		LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		listItemsLayout.setLayoutParams(params1);

		listItemsLayout.setOrientation(VERTICAL);
		
		// Spacer one bar high, placed above the item list.
		TextView txt = new TextView(context);

		txt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, getTrueDim(DEFAULT_PANEL_HEIGHT)));

		addView(txt);
		
		addView(listItemsLayout);
	}

	private void addSelector() {

		// One listener serves the bar and all three of its texts, so a drag that starts on any
		// text also resizes the panel.
		OnTouchListener selectorOnTouch = getSelectorOnTouch();

		TextView txt = createTextView(selectorOnTouch, "===", RelativeLayout.CENTER_IN_PARENT, 25);

		TextView txtDate = createTextView(selectorOnTouch, DateUtils.getPersianTodayByDistance().toString(), RelativeLayout.ALIGN_PARENT_LEFT, 13);

		txtTime = createTextView(selectorOnTouch, DateUtils.getNowTimeByDistance(), RelativeLayout.ALIGN_PARENT_RIGHT, 13);

		
		// Updates the clock every 2 seconds after a first 2-second delay; the timer thread cannot
		// touch views, so each tick posts its work to the UI thread through the portlet.
		_timer = new Timer();
		_timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						String nowTime = DateUtils.getNowTimeByDistance();
						
						txtTime.setText(nowTime);
						
						txtTime.postInvalidate();
						
						postInvalidate();
					}
				});
			}
		}, 2000, 2000);
		
		RelativeLayout selector = new RelativeLayout(context);

		selector.setOnTouchListener(selectorOnTouch);

		selector.setBackgroundColor(SamaUtils.toColor(Defaults.getInstance().rollingMenuBackColor));

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, mPanelHeight);

		selector.setLayoutParams(lp);

		selector.addView(txt);
		
		selector.addView(txtDate);
		
		selector.addView(txtTime);

		addView(selector);
	}

	/**
	 * The clock's timer ends with the menu, which leaves its window only when its page is
	 * destroyed.
	 */
	@Override
	protected void onDetachedFromWindow() {
		_timer.cancel();
		super.onDetachedFromWindow();
	}

	/**
	 * Makes a bar label one panel-height tall, placed in the bar by the given RelativeLayout rule;
	 * the text size is in scaled pixels.
	 */
	private TextView createTextView(OnTouchListener selectorOnTouch, String string, int rule, float textsize) {

		TextView txt = new TextView(context);

		txt.setText(string);

		txt.setGravity(Gravity.CENTER);

		txt.setOnTouchListener(selectorOnTouch);

		txt.setTextColor(SamaUtils.toColor(Defaults.getInstance().rollingMenuTextColor));

		txt.setTextSize(textsize);

		RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mPanelHeight);

		lpText.alignWithParent = true;

		lpText.addRule(rule);

		txt.setLayoutParams(lpText);
		return txt;
	}

	/**
	 * Drag logic: each move adds the finger's vertical change to the panel height, and the release
	 * snaps the height to one of three stops.
	 */
	private OnTouchListener getSelectorOnTouch() {

		return new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {

				final int maskedAction = event.getActionMasked();

				// Raw touch position on screen
				final float x = event.getRawX();

				final float y = event.getRawY();

				ViewGroup.LayoutParams layoutParams = getLayoutParams();

				// This cast throws a ClassCastException unless the menu was given RelativeLayout
				// params by its parent.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;

				switch (maskedAction) {

				case MotionEvent.ACTION_DOWN: {

					mX = x;

					mY = y;

					break;
				}

				case MotionEvent.ACTION_UP:

				case MotionEvent.ACTION_POINTER_UP:

				case MotionEvent.ACTION_CANCEL: {

					// Worked case with a 90px collapsed height and a 900px window (middle stop
					// 300): a downward release at 200 goes to 300, one at 400 goes to 900, and an
					// upward release goes back to 90; a downward release exactly at 300 starts no
					// animation.
					int h = params.height;

					if (increasing) {

						if (h >= mPanelHeight && h < mMinPanelHeight) {

							ResizeAnimation ra = new ResizeAnimation(params.width, params.height, params.width, mMinPanelHeight);

							mView.startAnimation(ra);
						} else if (h > mMinPanelHeight) {

							ResizeAnimation ra = new ResizeAnimation(params.width, params.height, params.width, windowHeight);

							mView.startAnimation(ra);
						}
					} else {

						ResizeAnimation ra = new ResizeAnimation(params.width, params.height, params.width, mPanelHeight);

						mView.startAnimation(ra);
					}

					break;
				}

				case MotionEvent.ACTION_MOVE: {

					// Positive when the finger moved down, e.g. from y 400 to 430 gives 30, so a
					// 120px panel becomes 150px.
					float adY = y - mY;

					mX = x;

					mY = y;

					increasing = adY > 0;

					int height = params.height + (int) adY;

					// Heights below the collapsed size are ignored, so the panel cannot be dragged
					// shorter than its bar.
					if (height >= mPanelHeight) {

						params.height = height;

						setLayoutParams(params);
					}
					break;
				}

				default:
					break;
				}

				invalidate();

				return true;
			}
		};

	}

	/**
	 * Animates the menu's layout params linearly from one size to another over 300 ms.
	 */
	public class ResizeAnimation extends Animation {

		private float mToHeight;

		private float mToWidth;

		private float mFromHeight;

		private float mFromWidth;

		public ResizeAnimation(float fromWidth, float fromHeight, float toWidth, float toHeight) {

			this.mToHeight = toHeight;

			this.mToWidth = toWidth;

			this.mFromHeight = fromHeight;

			this.mFromWidth = fromWidth;

			this.setDuration(300);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {

			// Interpolates linearly, e.g. from 200 to 300 at time 0.5 gives 250; a FILL_PARENT
			// width of -1 stays -1, so the width is kept.
			float height = (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;

			float width = (mToWidth - mFromWidth) * interpolatedTime + mFromWidth;

			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mView.getLayoutParams();

			p.height = (int) height;

			p.width = (int) width;

			mView.requestLayout();
		}
	}

	/**
	 * Skips hidden commands; the portlet's width and full height are passed on so the style can
	 * size the item.
	 */
	public void addActionItem(MenuCommand menuCommand, OnClickListener onClickListener) {

		int w = AppViewer.getPortletWidth();

		int h = AppViewer.getPortletFullHeight();

		if (!menuCommand.isHidden) {

			ActionItem item = new ActionItem(menuCommand.commandId, menuCommand.commandCaption, menuCommand.getIconDrawable());

			View actionView = createActionView(item, true, onClickListener);

			setStyle(menuCommand.style, actionView, w, h);

			addActionViewToMenu(actionView);
		}
	}

	/**
	 * In horizontal mode, items are packed into rows: with a 720px window and 300px items, the
	 * first item opens a row, the second brings it to 600, and the third would reach 900, so it
	 * starts a new row at 300.
	 */
	private void addActionViewToMenu(View actionView) {

		if (mHorizontal) {

			LayoutParams params = (LayoutParams) actionView.getLayoutParams();

			int actionViewWidth = params.width + params.rightMargin + params.leftMargin;

			int actionViewHeight = actionView.getLayoutParams().height;

			ExirDebugger.println("width: " + actionViewWidth);

			// Items with no positive width, such as ones left with WRAP_CONTENT, are not added in
			// horizontal mode.
			if (actionViewWidth > 0) {

				if (actionViewsWidth + actionViewWidth > windowWidth || groupLayout == null) {

					createNewGroupLayout(actionViewHeight);

					actionViewsWidth = 0;
				}

				actionViewsWidth += actionViewWidth;

				groupLayout.addView(actionView);
			}
		} else {

			listItemsLayout.addView(actionView);
		}
	}

	private void createNewGroupLayout(int actionViewHeight) {

		groupLayout = new LinearLayout(context);

		LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, actionViewHeight);

		groupLayout.setLayoutParams(params1);

		listItemsLayout.addView(groupLayout);
	}

	/**
	 * Inflates the horizontal or vertical item layout, fills in its icon and title, and attaches
	 * the click listener, with the ActionItem as the tag so the listener can identify the command.
	 */
	private View createActionView(ActionItem action, boolean rightToLeft, OnClickListener onClickListener) {

		String title = action.getTitle();

		View actionView;

		ImageView img;

		TextView text;

		if (mHorizontal) {

			// Inflating against listItemsLayout without attaching gives the view LinearLayout
			// params, which the row packing reads.
			actionView = mInflater.inflate(R.layout.action_item_horizontal, listItemsLayout, false);

			img = (ImageView) actionView.findViewById(R.id.iv_icon);

			text = (TextView) actionView.findViewById(R.id.tv_title);
		} else {

			actionView = mInflater.inflate(R.layout.action_item_vertical, null);

			img = (ImageView) actionView.findViewById(R.id.iv_icon);

			text = (TextView) actionView.findViewById(R.id.tv_title);

			// set layout parameters of image and text
			ViewGroup.LayoutParams lp = img.getLayoutParams();

			RelativeLayout.LayoutParams lpImg = (RelativeLayout.LayoutParams) lp;

			lp = text.getLayoutParams();

			RelativeLayout.LayoutParams lpText = (RelativeLayout.LayoutParams) lp;

			if (rightToLeft) {

				lpImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				lpText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				text.setGravity(Gravity.RIGHT);
			} else {
				lpImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				lpText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				text.setGravity(Gravity.LEFT);
			}
		}

		// set action icon
		BitmapDrawable icon = (BitmapDrawable) action.getIcon();

		// The icon is assumed to be a BitmapDrawable and is scaled so its height is one fifteenth
		// of the portlet height, e.g. 1200/15 = 80px for a 40px bitmap gives ratio 2.
		if (icon != null) {

			Bitmap bmp = icon.getBitmap();

			float ratio = AppViewer.getPortletFullHeight() / 15f / bmp.getHeight();

			img.setBackgroundDrawable(ImageUtils.resizeBitmap(bmp, ratio));

		} else {

			img.setVisibility(View.GONE);
		}

		// set action title
		if (title != null && title.length() > 0) {

			text.setText(title);
		} else {

			text.setVisibility(View.GONE);
		}

		final int mChildPos = this.mChildPos;

		actionView.setOnClickListener(onClickListener);

		actionView.setFocusable(true);

		actionView.setClickable(true);

		actionView.setTag(action);

		// Counts the item views created so far.
		this.mChildPos++;

		return actionView;
	}

	/**
	 * Gives the item fresh WRAP_CONTENT params that ProfileMaker fills from the named style,
	 * passing the portlet size in dp; an empty name or an unknown style leaves the inflated params
	 * as they were.
	 */
	private void setStyle(String strStyle, View actionView, int w, int h) {

		if (actionView != null && strStyle != null && strStyle.length() > 0) {

			LayoutParams lpItem = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			ExirStyle style = ExirStyleManager.getInstance().findStyle(strStyle);

			if (style == null) {

				ExirDebugger.println(">>>>> style ' " + strStyle + " ' not exists .");

				return;
			}

			actionView.setLayoutParams(lpItem);

			ProfileMaker.setItemStyle(SamaUtils.pxToDP(context, w), SamaUtils.pxToDP(context, h), actionView, lpItem, style);
		}
	}

	/**
	 * A known style colours the whole menu, an unknown one gives the item list an opaque black
	 * background, and null changes nothing.
	 */
	public void setStyle(String style) {

		this.style = style;

		if (this.style != null) {

			ExirStyle profileStyle = ExirStyleManager.getInstance().findStyle(style);

			if (profileStyle != null) {

				ProfileMaker.setItemColors(this, profileStyle);
			} else {

				listItemsLayout.setBackgroundColor(0xFF000000);
			}
		}
	}
}

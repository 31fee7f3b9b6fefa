// Stand-in for com.popupmenu.QuickAction3D (no registry serves this popup-menu library): a popup
// window of ActionItems in a row (HORIZONTAL) or a column (VERTICAL) inside a ScrollView, with an
// arrow above or below pointing at the place it was opened for. setWidth/setHeight bound its size
// in dp; a click on an item tells the OnActionItemClickListener (the popup stays open: the caller
// dismisses it); dismissing it also dismisses the sub-menus added to it.
package com.popupmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sama.framework.utils.Point;

public class QuickAction3D {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/** The caller's id of this popup. */
	public int id_2;
	/** Puts a thin line between the items. */
	public boolean showSeparator;
	/** True from showAbsolute until dismiss. */
	public boolean isShowStarted;
	/** The isFixedBottom given to the last showAbsolute. */
	public boolean isFixedBottom;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction3D source, int pos, int actionId);
	}

	private final Context context;
	private final int orientation;
	private final float density;
	private final PopupWindow window;
	private final RelativeLayout root;
	private final ScrollView scroller;
	private final LinearLayout track;
	private final View arrowUp;
	private final View arrowDown;
	private final List<QuickAction3D> subMenus = new ArrayList<QuickAction3D>();
	private OnActionItemClickListener listener;
	private int childPos;
	private int maxWidth;
	private int maxHeight;
	private int width;
	private int height;
	private final Point lastTouch = new Point(0, 0);
	private final Point location = new Point(0, 0);

	public QuickAction3D(Context context, int orientation) {
		this.context = context;
		this.orientation = orientation;
		density = context.getResources().getDisplayMetrics().density;
		maxWidth = context.getResources().getDisplayMetrics().widthPixels;
		maxHeight = context.getResources().getDisplayMetrics().heightPixels;

		root = new RelativeLayout(context) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
					lastTouch.x = (int) ev.getX();
					lastTouch.y = (int) ev.getY();
				}
				return false;
			}
		};
		arrowUp = arrow(context, true);
		arrowDown = arrow(context, false);

		track = new LinearLayout(context);
		track.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		scroller = new ScrollView(context);
		scroller.setId(View.generateViewId());
		scroller.setBackgroundColor(Color.WHITE);
		scroller.addView(track, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams up = new RelativeLayout.LayoutParams(px(16), px(8));
		up.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		root.addView(arrowUp, up);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, px(8), 0, px(8));
		root.addView(scroller, lp);
		RelativeLayout.LayoutParams down = new RelativeLayout.LayoutParams(px(16), px(8));
		down.addRule(RelativeLayout.BELOW, scroller.getId());
		down.topMargin = -px(8);
		root.addView(arrowDown, down);

		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isShowStarted = false;
			}
		});
	}

	/** A white triangle pointing up or down, hidden until showAbsolute picks it. */
	private static View arrow(Context context, boolean up) {
		Path p = new Path();
		p.moveTo(0, up ? 1 : 0);
		p.lineTo(2, up ? 1 : 0);
		p.lineTo(1, up ? 0 : 1);
		p.close();
		ShapeDrawable d = new ShapeDrawable(new PathShape(p, 2, 1));
		d.getPaint().setColor(Color.WHITE);
		View v = new View(context);
		v.setBackgroundDrawable(d);
		v.setVisibility(View.INVISIBLE);
		return v;
	}

	private int px(int dp) {
		return (int) (dp * density + 0.5f);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds the item as an icon and a title (the icon on the right when rightToLeft) and returns its
	 * view, whose id is the item's action id.
	 */
	public View addActionItem(final ActionItem action, boolean rightToLeft) {
		if (showSeparator && childPos > 0) {
			View line = new View(context);
			line.setBackgroundColor(Color.LTGRAY);
			boolean row = orientation == HORIZONTAL;
			track.addView(line, new LinearLayout.LayoutParams(row ? 1 : ViewGroup.LayoutParams.MATCH_PARENT,
					row ? ViewGroup.LayoutParams.MATCH_PARENT : 1));
		}
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(orientation == HORIZONTAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		item.setGravity(Gravity.CENTER_VERTICAL | (rightToLeft ? Gravity.RIGHT : Gravity.LEFT));
		item.setPadding(px(8), px(6), px(8), px(6));
		ImageView img = new ImageView(context);
		TextView text = new TextView(context);
		text.setTextColor(Color.BLACK);
		if (action.getIcon() != null)
			img.setImageDrawable(action.getIcon());
		else
			img.setVisibility(View.GONE);
		if (action.getTitle() != null && action.getTitle().length() > 0)
			text.setText(action.getTitle());
		else
			text.setVisibility(View.GONE);
		boolean iconFirst = orientation == HORIZONTAL || !rightToLeft;
		item.addView(iconFirst ? img : text);
		item.addView(iconFirst ? text : img);

		final int pos = childPos++;
		item.setId(action.getActionId());
		item.setClickable(true);
		item.setFocusable(true);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onItemClick(QuickAction3D.this, pos, action.getActionId());
			}
		});
		track.addView(item, new LinearLayout.LayoutParams(
				orientation == HORIZONTAL ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return item;
	}

	public View findViewById(int id) {
		return root.findViewById(id);
	}

	public ScrollView getScroller() {
		return scroller;
	}

	/** Upper bound of the width, in dp. */
	public void setWidth(int dp) {
		maxWidth = px(dp);
	}

	/** Upper bound of the height, in dp. */
	public void setHeight(int dp) {
		maxHeight = px(dp);
	}

	/** Width in px measured by preShow (0 before). */
	public int getWidth() {
		return width;
	}

	/** Height in px measured by preShow (0 before). */
	public int getHeight() {
		return height;
	}

	/** Measures the popup within the width and height bounds. */
	public void preShow() {
		root.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
		width = root.getMeasuredWidth();
		height = root.getMeasuredHeight();
		window.setWidth(width);
		window.setHeight(height);
	}

	/** Stretches the popup to the whole width bound. */
	public void resetSize() {
		width = maxWidth;
		scroller.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setWidth(width);
	}

	/**
	 * Shows the popup for the screen point (x, y): centred on x and below y with the arrow up, or
	 * above y with the arrow down when it does not fit below; with isFixedBottom it sits on top of
	 * y, centred on x.
	 */
	public void showAbsolute(View anchor, int x, int y, boolean isFixedBottom) {
		this.isFixedBottom = isFixedBottom;
		if (width == 0)
			preShow();
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int left = Math.max(0, Math.min(x - width / 2, screenWidth - width));
		boolean below = !isFixedBottom && y + height <= screenHeight;
		int top = below ? y : Math.max(0, y - height);
		View arrow = below ? arrowUp : arrowDown;
		(below ? arrowDown : arrowUp).setVisibility(View.INVISIBLE);
		if (arrow.getVisibility() != View.GONE) {
			arrow.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) arrow.getLayoutParams()).leftMargin =
					Math.max(0, Math.min(x - left - px(8), width - px(16)));
		}
		location.x = left;
		location.y = top;
		isShowStarted = true;
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
	}

	public void hideArrows() {
		arrowUp.setVisibility(View.GONE);
		arrowDown.setVisibility(View.GONE);
	}

	/** Where the last touch inside the popup went down, relative to the popup. */
	public Point getLastTouch() {
		return lastTouch;
	}

	/** The screen position of the popup's top left corner when last shown. */
	public Point getLocation() {
		return location;
	}

	/** The sub-menu is dismissed with this popup. */
	public void addSubMenu(QuickAction3D subMenu) {
		subMenus.add(subMenu);
	}

	public void dismiss() {
		for (QuickAction3D sub : subMenus)
			sub.dismiss();
		window.dismiss();
		isShowStarted = false;
	}
}

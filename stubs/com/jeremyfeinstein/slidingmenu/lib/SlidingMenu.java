// Stands in for jfeinstein10's SlidingMenu library, com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
// (an Android library project that no registry serves as a plain jar). It wraps the activity's
// content and shows its menu view over the left or right side, leaving the behind offset of the
// content uncovered, with a shadow at the menu's edge and the content dimmed by the fade degree.
// It opens and closes at once (no slide), and calls its opened/closed listeners. A tap on the
// uncovered content closes the menu; in TOUCHMODE_MARGIN a swipe from the menu's edge of the
// screen inwards opens it. Only the members the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private View menu;
    private int mode = LEFT;
    private int touchMode = TOUCHMODE_MARGIN;
    private int marginThreshold;
    private int shadowWidth;
    private Drawable shadow;
    private int behindOffset;
    private boolean fadeEnabled;
    private float fadeDegree;
    private boolean showing;
    private float downX = -1;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Activity activity) {
        super(activity);
        marginThreshold = (int) (48 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setTouchmodeMarginThreshold(int px) {
        marginThreshold = px;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    /** Only matters while the menu slides; this one opens at once, so it has no effect. */
    public void setBehindScrollScale(float scale) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** Puts this menu between the activity's content frame and its content view. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null)
            removeView(menu);
        menu = view;
        menu.setVisibility(showing ? VISIBLE : GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void showMenu(boolean animate) {
        if (showing || menu == null)
            return;
        showing = true;
        menu.setVisibility(VISIBLE);
        invalidate();
        if (openedListener != null)
            openedListener.onOpened();
    }

    public void showContent(boolean animate) {
        if (!showing)
            return;
        showing = false;
        menu.setVisibility(GONE);
        invalidate();
        if (closedListener != null)
            closedListener.onClosed();
    }

    public void toggle(boolean animate) {
        if (showing)
            showContent(animate);
        else
            showMenu(animate);
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menu != null && menu.getVisibility() != GONE)
            menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - behindOffset), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (menu != null && menu.getVisibility() != GONE) {
            int left = mode == LEFT ? 0 : getWidth() - menuWidth();
            menu.layout(left, 0, left + menuWidth(), getHeight());
        }
    }

    /** Draws the dimming over the content and the shadow before the menu itself. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == menu && showing) {
            if (fadeEnabled)
                canvas.drawColor((int) (fadeDegree * 255) << 24);
            if (shadow != null && shadowWidth > 0) {
                int edge = mode == LEFT ? menuWidth() : getWidth() - menuWidth();
                if (mode == LEFT)
                    shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
                else
                    shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
                shadow.draw(canvas);
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private boolean onUncoveredContent(float x) {
        return mode == LEFT ? x > menuWidth() : x < getWidth() - menuWidth();
    }

    private boolean atMenuEdge(float x) {
        return mode == LEFT ? x <= marginThreshold : x >= getWidth() - marginThreshold;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN)
            return false;
        if (showing)
            return onUncoveredContent(ev.getX());
        return touchMode == TOUCHMODE_MARGIN && menu != null && atMenuEdge(ev.getX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float moved = mode == LEFT ? ev.getX() - downX : downX - ev.getX();
                if (showing && onUncoveredContent(ev.getX()))
                    showContent(true);
                else if (!showing && downX >= 0 && moved > marginThreshold)
                    showMenu(true);
                downX = -1;
                return true;
            default:
                return true;
        }
    }
}

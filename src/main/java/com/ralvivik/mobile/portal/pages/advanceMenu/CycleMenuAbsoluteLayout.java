/*
 * Absolute layout behind the cycle menu that paints a scaled background image at its right edge
 * before drawing its child items. The angle and CycleMenu it keeps come from postInvalidate, which
 * CycleMenu.init calls, and are read on each draw.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import sama.framework.graphics.ImageUtils;
import sama.framework.utils.Point;

public class CycleMenuAbsoluteLayout extends AbsoluteLayout {
    private Bitmap menuBg;
    private int angle;
    private CycleMenu cycleMenu;

    public CycleMenuAbsoluteLayout(Context context) {
        super(context);
        init();
    }

    public CycleMenuAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CycleMenuAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        // Every constructor loads mnu1_bg.png once and passes 0.4 to ImageUtils.resizeBitmap.
        menuBg = ImageUtils.resizeBitmap(ImageUtils.getBitmapFromAsset("mnu1_bg.png", ImageUtils._AssetManager), 0.4f).getBitmap();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int angle = this.angle;
        // The diameter is 1.6 times the full height here, unlike the 1.07 factor in CycleMenu.
        double diameter = (float)CycleMenu.PORTLET_FULL_HEIGHT * 1.6;
        Matrix mx = new Matrix();
        mx.postTranslate(0, 0);
        // The menu position is computed only once postInvalidate has supplied the menu.
        if (cycleMenu != null) {
            Point p = cycleMenu.Calc3dPosAsDiameter(angle, (int) diameter);
            int px = Math.abs(p.x);
            int py = Math.abs(p.y);
        }
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // The bitmap's right edge is placed at the view's right edge, and it is drawn before the
        // children so the items paint over it.
        mx.postTranslate(getWidth() - menuBg.getWidth(), 0);
        canvas.drawBitmap(menuBg, mx, new Paint());
        int i = angle + 30;
        super.dispatchDraw(canvas);
    }
    /**
     * Stores the angle and menu for the next draw, then requests a redraw through
     * View.postInvalidate, which may be called off the UI thread.
     */
    public void postInvalidate(int angle,CycleMenu cycleMenu) {
        this.angle = angle;
        this.cycleMenu = cycleMenu;
        super.postInvalidate();
    }
}

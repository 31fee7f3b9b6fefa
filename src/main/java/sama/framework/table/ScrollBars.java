/*
 * Draws vertical and horizontal scroll bars for a view of width by height over content of
 * initWidth by initHeight. The constructor derives the visible fraction of the content once. paint
 * then draws a track and a thumb for each axis whose content is larger than the view, placing each
 * thumb from the current scroll offsets. The vertical track lies on the left edge and the
 * horizontal track along the bottom.
 */
package sama.framework.table;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppViewer;
import sama.framework.utils.Rect;

public class ScrollBars {

    private static final int _ScrollForeColor = 0x404040;
    private static final int _ScrollBackColor = 0xC1C1C1;
    public final static int _ScrollWidth = 4;
    //بعد پهنایی نوار لغزنده گردش عمودی جدول
    private static int _ScrollBtnWidth = _ScrollWidth;
    private final int top;
    private final int left;
    private final int width;
    private final int height;
    private final int initWidth;
    private final int initHeight;
    /**
     * All painting goes to the portlet graphics context obtained when the object is created.
     */
    private Graphics g = AppViewer.getPortletGraphics();
    private double widthPercent, heightPercent;
    private int scrollHeigh;

    public ScrollBars(final Graphics g, int top, int left, int width, int height,
                      int initWidth, int initHeight) {
        super();
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;

        this.initWidth = initWidth;
        this.initHeight = initHeight;

        // Visible fractions: a 100-wide view over 400 pixels of content gives widthPercent 0.25;
        // the vertical fraction uses the height plus the scroll width.
        widthPercent = this.width / (double) this.initWidth;
        height = height + _ScrollWidth;
        heightPercent = height / (double) this.initHeight;
        // Thumb length is in proportion to the visible part: height 96 becomes 100 here, so with
        // initHeight 400 the thumb is 100*100/400 = 25 pixels.
        scrollHeigh = height * height / this.initHeight;
    }

    public void paint(final int yposition, final int xposition) {
        // Nothing is drawn when the content fits in both directions.
        if (initHeight > height || initWidth > width) {
            if (initHeight > height) {

                showFullLeft();
                showLeft(yposition);
            }
            if (initWidth > width) {
                showFullBottom();
                showBottom(xposition);
            }
        }
    }

    private void showBottom(final int xposition) {
        int i = (int) (xposition * widthPercent);
        g.setColor(_ScrollForeColor);
        double w = (width) * widthPercent;

        // The thumb starts at the right end of the track and moves left as xposition grows: with
        // left 0, width 100, widthPercent 0.25 and xposition 40, i is 10, w is 25 and leftEdge is
        // 65; it never goes past the left edge.
        int leftEdge = left - i + (int) width - (int) w;
        if (leftEdge < left)
            leftEdge = left;
        g.fillRect(leftEdge, top + height - _ScrollBtnWidth, (int) w - 1,
                _ScrollBtnWidth);
    }

    private void showLeft(final int yposition) {
        int i = (int) (yposition * heightPercent);
        g.setColor(_ScrollForeColor);
        int top = this.top + i;
        // Keeps the thumb from running past the track end when the offset is near its maximum.
        if (i + scrollHeigh > height)
            top = height - scrollHeigh;
        g.fillRect(left, top, _ScrollBtnWidth, scrollHeigh);
    }

    private void showFullBottom() {
        g.setColor(_ScrollBackColor);
        // Bottom track, 4 pixels high, filled with the light color and outlined with the dark one.
        Rect r = new Rect(left, top + height - _ScrollWidth, width - 1,
                _ScrollWidth);
        r.fillRect(g);
        g.setColor(_ScrollForeColor);
        r.drawRect(g);
    }

    private void showFullLeft() {
        g.setColor(_ScrollBackColor);
        Rect r = new Rect(left, top - 1, _ScrollWidth, height);
        r.fillRect(g);
        g.setColor(_ScrollForeColor);
        r.drawRect(g);

    }
}

/*
 * A text content subclass whose scrolling, highlighting, rendering and pointer overrides all do
 * nothing, and whose pointerReleased returns false. The constructor passes everything except
 * backImg to TextContent, and the background image is not kept.
 */
package sama.framework.controls.transparent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.controls.generic.TextContent;
import sama.framework.font.GenericFont;
import sama.framework.utils.Rect;

public class TransparentTextContent extends TextContent {
    /**
     * Static paths shared by all instances, the values that sama.framework.app.TransparentTextContent holds.
     */
    public static String downImagePath = sama.framework.app.TransparentTextContent.downImagePath;
    /**
     * Both static fields copy the other class's values once, at class initialization, so later
     * reassignments there are not seen here.
     */
    public static String upImagePath = sama.framework.app.TransparentTextContent.upImagePath;

    public TransparentTextContent(Graphics graphics, Rect clientRect, short[] t, GenericFont font, int drawingThreshold, boolean skipFirstRender, Image backImg) {
        // backImg is accepted for signature compatibility but dropped.
        super(graphics, clientRect, t, font, drawingThreshold, skipFirstRender);
    }

    public void setScrollType(String verticalScrollbar) {
    }

    public void render(Graphics g, boolean focused) {
    }

    public void setHighlight(Object highlightContent) {
    }

    public void pageDown() {
    }

    public void pageUp() {
    }

    public void lineDownSoft() {
    }

    public void lineDown() {
    }

    public void lineUpSoft() {
    }

    public void lineUp() {
    }

    public void stopScroll() {
    }

    public void pointerDragged(int x, int y) {
    }

    public boolean pointerReleased(int x, int y) {
        return false;
    }

    public void rotateContent() {
    }

    public void blur() {
    }

    public void render() {
    }

    public void setScrollType(int verticalScrollbar) {
    }
}

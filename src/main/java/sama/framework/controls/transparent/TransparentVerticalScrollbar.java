/*
 * Holds shared static scrollbar images and widths; both constructors take a Graphics, a rectangle
 * and an arrow image (as a path or as an Image) and ignore all of them.
 */
package sama.framework.controls.transparent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.utils.Rect;

/**
 * it will be used like as vertical scrollbar!
 */
public class TransparentVerticalScrollbar {

    /**
     * These are static, so every instance shares them.
     */
    public static int scrollFrontWidth;
    public static int scrollBodyWidth;
    public static Image scrollBackImg;
    public static Image scrollFrontImg;

    public TransparentVerticalScrollbar(Graphics g, Rect initRect, String scrollArrowImg) {
    }

    public TransparentVerticalScrollbar(Graphics g, Rect initRect, Image scrollArrowImg) {
    }

}

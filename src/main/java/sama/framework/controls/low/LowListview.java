package sama.framework.controls.low;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.font.GenericFont;
import sama.framework.utils.Rect;

/**
 * List view with shared static colors for its background, highlight and highlight font.
 */
public class LowListview extends TransparentListview {

    /**
     * font color for highlight row
     */
    public static int HighlightFontColor;
    /**
     * Form background color
     */
    public static int LowBackColor;
    /**
     * form item's mouse-over highlight color
     */
    public static int LowHighlightColor;
    /**
     * form item's mouse-over highlight border color
     */
    public static int LowHighlightBorderColor;

    public LowListview(Graphics g, Rect r, Image backImg, Image frmHighlightImg) {
        super(g, r, backImg, frmHighlightImg);
    }

    /**
     * The font argument is not stored, and both images are passed as null.
     */
    public LowListview(Graphics g, Rect r, GenericFont font) {
        super(g, r, null, null);
    }
}

/*
 * Is a thin subclass of `TransparentForm` that forwards its arguments unchanged; the shorter
 * constructor passes null for both the background and highlight images.
 */
package sama.framework.controls.low;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.utils.Rect;

public class LowForm extends TransparentForm {

    public LowForm(Graphics g, Rect bounds, Image backImg, Image frmHighlightImg) {
        super(g, bounds, backImg, frmHighlightImg);
    }

    public LowForm(Graphics g, Rect bounds) {
        super(g, bounds, null, null);
    }
}

/*
 * Is a transparent component that does nothing on its own. The constructor passes nothing to the
 * parent and ignores all its arguments, and every method body is empty. Adding it to a form adds
 * no Android view, and `render` draws nothing.
 */
package sama.framework.controls.generic;

import android.widget.LinearLayout;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.font.GenericFont;
import sama.framework.utils.Rect;

public class TextContent extends TransparentComponent {
    /**
     * highlight background color
     */
    public static int HighlightBackColor;


    public TextContent(Graphics g, Rect bounds, short[] text, GenericFont font, int backColor, boolean obsoleteMe) {
        super();
    }

    public void setColor(int AtextColor, int AbackColor) {
    }

    public void render() {

    }


    @Override
    public void addAndroidItems(TransparentFormPortlet transparentFormPortlet, LinearLayout layout) {

    }
}

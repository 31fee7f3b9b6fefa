/*
 * A non-editable labeled field showing fixed text: the caption right-aligned at the top, the text
 * left-aligned on a second line, and an optional icon at the top right. setRegion must run first
 * to create bounds and compute rightPad. setTop or render(g, top, leftPad) then places the value
 * line one font height under the caption before drawing. Pointer presses are ignored and no
 * Android views are added.
 */
package utils.controls.form;

import android.widget.LinearLayout;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.TransparentTextBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.font.GenericFont;
import sama.framework.font.alpha.Homa14;
import sama.framework.graphics.ImageProvidor;
import sama.framework.utils.Rect;

public class SabaSerialNumberBox extends TransparentComponent {

    protected static final int padding = 3;
    /**
     * Shared by all instances; the first setRegion call outside low-memory mode creates them.
     */
    public static GenericFont labelFont,  focusedFont;
    /**
     * box text as array of short
     */
    protected short[] text = null;
    /**
     * Encodes the text in the constructor and measures it in getTextWidth; the caption-only
     * constructor leaves it null.
     */
    protected GenericFont font;
    /**
     * Y of the value line, set by setTop or render(g, top, leftPad) to one label-font height below
     * the caption.
     */
    protected int textboxTop;
    protected int rightPad;
    protected Image iconImg;
    /**
     * These three are computed together in setRegion; see the worked numbers there.
     */
    protected int textboxWidth;
    protected int textboxRight;
    protected int textboxLeft;

    /**
     * constructor
     * @param imageUrl image url
     * @param caption caption
     * @param text box text
     * @param backgroundImage background image
     */
    public SabaSerialNumberBox(String imageUrl, short[] caption, StringBuffer text, Image backgroundImage) {
        super(caption);
        font = Homa14.getInstance();
        // The caption-only constructor skips this, so its text stays null and nothing is drawn as
        // the value.
        this.text = font.encodeString(text);
        if (imageUrl != null) {
            iconImg = ImageProvidor.getImage(imageUrl, true);
        }
    }
 
    public SabaSerialNumberBox(short[] caption) {
        super(caption);
    }

    public void addAndroidItems(TransparentFormPortlet transparentFormPortlet, LinearLayout layout) {
    }

    /**
     * computes the bounds and the text box position
     * @param left left of the box
     * @param width width of the box
     */
    public void setRegion(int left, int width) {
        // bounds starts at y 0 with the form's item height; setTop or render(g, top, leftPad)
        // moves it down.
        bounds = new Rect(left, 0, width, TransparentForm.itemHeight);
        try {
            // Width 200 with a 16-pixel icon: textboxWidth = 200 - 12 - 16 = 172, rightPad = 16 +
            // 9 = 25, textboxRight = left + 178, textboxLeft = left + 6. Without an icon: 188, 3,
            // left + 200, left + 12.
            textboxWidth = bounds.width - 4 * padding - (iconImg == null ? 0 : iconImg.getWidth());
            // Checked through the static field, so only the first qualifying call builds the
            // shared fonts.
            if (SabaSerialNumberBox.labelFont == null && !Application.hasLowMemory) {
                labelFont = new Homa14(TransparentTextBox.LabelFontColor);
                focusedFont = new Homa14(SabaTextBox.FocusedFontColor);
            }
            rightPad = iconImg == null ? padding : iconImg.getWidth() + 3 * padding;
            textboxRight = bounds.x + bounds.width - rightPad + padding;
            textboxLeft = textboxRight - textboxWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * calculate the text width
     * @return the with of text
     */
    protected int getTextWidth() {
        // No text means zero width.
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length; i++) {
            // The width is the sum of each encoded character's width in this box's font.
            width += font.getWidth(text[i]);
        }
        return width;
    }

    /**
     * render the image
     * render the title
     * render the text
     * @param g graphics object of canvas
     */
    public void render(Graphics g) {
        if (iconImg != null) {
            // Anchored top-right, padding in from the right edge and the top, which is why
            // rightPad leaves room for the icon.
            g.drawImage(iconImg, bounds.x + bounds.width - padding, bounds.y + padding, Graphics.TOP | Graphics.RIGHT);
        }

        renderTitle(g);
        // Low-memory mode uses a Homa14 in the label color instead of the shared
        // TransparentTextBox font; the value starts padding in from the left edge.
        GenericFont tmpFont = Application.hasLowMemory ? Homa14.getInstance(TransparentTextBox.LabelFontColor) : TransparentTextBox.labelFont;
        tmpFont.drawStringAlignLeft(g, textboxTop, bounds.x + padding, text);
    }

    void renderTitle(Graphics g) {
        GenericFont tmpFont = Application.hasLowMemory ? Homa14.getInstance(TransparentTextBox.LabelFontColor) : TransparentTextBox.labelFont;
        // The caption ends rightPad from the right edge, so it clears the icon.
        tmpFont.drawStringAlignRight(g, bounds.y + padding, bounds.x + bounds.width - rightPad, caption);
    }

    public void render(Graphics g, int top, int leftPad) {
        GenericFont tmpFont = Application.hasLowMemory ? Homa14.getInstance(TransparentTextBox.LabelFontColor) : TransparentTextBox.labelFont;
        bounds.y = top;
        // With top 50 and a 14-pixel font, textboxTop = 50 + 3 + 14 = 67.
        textboxTop = bounds.y + padding + tmpFont.height;

        render(g);
    }

    /**
     * pointer presses are ignored
     * @param x of the pointer
     * @param y of the pointer
     */
    public boolean pointerPressed(int x, int y) {
        // Returning false leaves the press unconsumed.
        return false;
    }

    public void setSelected() {
        // Focus comes from the superclass's focus.
        super.focus();
    }

    public void setTop(int top) {
        super.setTop(top);
        // Computed after super.setTop, so textboxTop follows whatever bounds.y it leaves, as in
        // render(g, top, leftPad).
        GenericFont tmpFont = Application.hasLowMemory ? Homa14.getInstance(TransparentTextBox.LabelFontColor) : TransparentTextBox.labelFont;
        textboxTop = bounds.y + padding + tmpFont.height;
    }
}

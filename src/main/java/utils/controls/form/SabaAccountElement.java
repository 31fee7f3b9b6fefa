/*
 * A read-only number box that shows a money amount under its caption, with an optional date in
 * parentheses on the value line and a separator line below. Keys, cursor and the on-screen
 * keyboard are switched off, and focus only sets the flag. setPrice stores the digits, then
 * rebuilds the shown text, writing a negative amount as its absolute value followed by a minus
 * sign.
 */
package utils.controls.form;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.calendar.Date;
import sama.framework.controls.transparent.TransparentNumberBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.font.GenericFont;
import sama.framework.font.alpha.Homa14;
import sama.framework.font.alpha.Lotus14;
import sama.framework.font.latin.LatinFont12;
import sama.framework.multilang.LM;

import utils.SabaTGU;

public class SabaAccountElement extends TransparentNumberBox {

    /**
     * Color of the amount outside low-memory mode; one value shared by every instance.
     */
    public static int priceFontColor;
    /**
     * Encoded "(date)" text drawn right-aligned on the value line; stays null when no date is
     * passed.
     */
    private short[] shDate;

    public SabaAccountElement(TransparentForm myContainer, String imageUrl, short[] caption, int iNum, Image backgroundImage) {
        super(myContainer, imageUrl, caption, new StringBuffer(String.valueOf(iNum)), backgroundImage, true);
    }

    public SabaAccountElement(TransparentForm myContainer, String imageUrl, short[] caption, long iNum, Date date, Image backgroundImage) {
        super(myContainer, imageUrl, caption, new StringBuffer(String.valueOf(iNum)), backgroundImage, true);
        if (date != null) {
            shDate = font.encodeString("(" + date.toString() + ")");
        }
    }

    public void setRegion(int left, int width) {
        super.setRegion(left, width);
        // Set after the superclass has computed the region, so whatever it chose for the keyboard
        // is overridden.
        useKeyboard = false;
    }

    public void focus() {
        focused = true;
    }

    protected void showCursor(boolean show) {
    }

    public void render(Graphics g) {
        if (iconImg != null) {
            g.drawImage(iconImg, bounds.x + bounds.width - padding, bounds.y + padding, Graphics.TOP | Graphics.RIGHT);
        }
        renderTitle(g);
        GenericFont labelFont;
        // In low-memory mode the amount is drawn in the label color, so negative amounts get no
        // highlight.
        if (Application.hasLowMemory) {
            labelFont = Homa14.getInstance(LabelFontColor);
        } else {
            int fontColor = priceFontColor;
            if (getNumLong() < 0 && !Application.hasLowMemory) {
                // negative balances are drawn in orange
                fontColor = 16750080;
            }
            if (Config.Scale == 1) {
                labelFont = Homa14.getInstance(fontColor);
            } else {
                labelFont = Lotus14.getInstance(fontColor);

            }
        }

        // The amount is drawn left-aligned on the value line, rightPad in from the left edge,
        // while the date sits right-aligned on the same line.
        labelFont.drawStringAlignLeft(g, textboxTop, bounds.x + rightPad, text);
        SabaTGU.renderListSeperatorLine(g, bounds);
    }

    public void renderTitle(Graphics g) {
        if (caption != null) {
            GenericFont labelFont;
            if (this.labelFont == null) {
                labelFont = LM.getSmallFont(LabelFontColor);
            } else {
                labelFont = this.labelFont;
            }
            // Language 3 switches the caption and date to a Latin font regardless of labelFont.
            if (LM.getLang() == 3) {
                labelFont = LatinFont12.getInstance(LabelFontColor);
            }
            if (leftToRight) {
                labelFont.drawStringAlignLeft(g, bounds.y + padding, bounds.x + rightPad, caption);
            } else {
                labelFont.drawStringAlignRight(g, bounds.y + padding, bounds.x + bounds.width - rightPad, caption);
            }
            // Drawn only inside the caption check, so a box without a caption shows no date
            // either.
            if (shDate != null) {
                labelFont.drawStringAlignRight(g, textboxTop, bounds.getRight() - rightPad, shDate);
            }
        }
    }

    /**
     * set value to price
     * @param price
     */
    public void setPrice(StringBuffer price) {
        setNum(price);
        // getMoneyFormat ignores its string argument and reads the number back through getNumLong,
        // so setNum must run first.
        text = getMoneyFormat(rawText.toString());
    }

    protected short[] getMoneyFormat(String num) {
        long longVal = getNumLong();
        // For -1500 this formats "1500" and appends "-"; for 1500 it formats "1500" as is.
        return longVal < 0 ? font.encodeString(createMoneyFormat(String.valueOf(-longVal)) + "-") : font.encodeString(createMoneyFormat(String.valueOf(longVal)));
    }

    public boolean keyPressed(int keyCode, boolean isEditKey) {
        // Returning false leaves every key unhandled, so the amount cannot be edited.
        return false;
    }
}

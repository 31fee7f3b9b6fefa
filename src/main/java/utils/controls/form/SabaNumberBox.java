/*
 * Number box with TransparentNumberBox's behavior, including its isPrice handling, plus the shared
 * separator line drawn after the parent's output.
 */
package utils.controls.form;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.controls.transparent.TransparentNumberBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;

import utils.SabaTGU;

public class SabaNumberBox extends TransparentNumberBox {

    public SabaNumberBox(TransparentForm myContainer, String imageUrl, short[] caption, StringBuffer text, Image backgroundImage, boolean isPrice) {
        super(myContainer, imageUrl, caption, text, backgroundImage, isPrice);
    }

    public void render(Graphics g) {
        super.render(g);
        SabaTGU.renderListSeperatorLine(g, bounds);
    }

}

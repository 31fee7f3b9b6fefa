/*
 * Combo box that draws exactly as TransparentComboBox and then draws the shared separator line
 * along its bounds. The constructor passes every argument unchanged to the parent.
 */
package utils.controls.form;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.controls.transparent.TransparentComboBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;

import utils.SabaTGU;

public class SabaComboBox extends TransparentComboBox {

    public SabaComboBox(TransparentForm myContainer, String imageUrl, short[] caption, Vector items, int selectedItemValue, Image backgroundImage) {
        super(myContainer, imageUrl, caption, items, selectedItemValue, backgroundImage);
    }

    public void render(Graphics g) {
        super.render(g);
        // Drawn after the parent so the line lies on top of the parent's output.
        SabaTGU.renderListSeperatorLine(g, bounds);
    }
}

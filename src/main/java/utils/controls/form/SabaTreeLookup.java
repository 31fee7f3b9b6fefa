/*
 * Tree lookup that behaves as TransparentTreeLookup and adds the shared separator line once the
 * parent has drawn.
 */
package utils.controls.form;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.controls.transparent.TransparentTreeLookup;
import sama.framework.controls.transparent.cotainer.TransparentForm;

import utils.SabaTGU;

public class SabaTreeLookup extends TransparentTreeLookup {

    public SabaTreeLookup(TransparentForm myContainer, String imageUrl, short[] caption, Vector items, int selectedItemValue) {
        super(myContainer, imageUrl, caption, items, selectedItemValue);
    }

    public void render(Graphics g) {
        super.render(g);
        SabaTGU.renderListSeperatorLine(g, bounds);
    }
}

/*
 * Option element that renders as TransparentOptionElement and then adds the shared separator line
 * under it.
 */
package utils.controls.form;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.ActionPerformer;
import sama.framework.controls.transparent.TransparentOptionElement;

import utils.SabaTGU;

public class SabaOptionElement extends TransparentOptionElement {

    public SabaOptionElement(int id, String imageUrl, short[] title, ActionPerformer actionPerformer) {
        super(id, imageUrl, title, actionPerformer);
    }
    
    public void render(Graphics g) {
        super.render(g);
        SabaTGU.renderListSeperatorLine(g, bounds);
    }
}

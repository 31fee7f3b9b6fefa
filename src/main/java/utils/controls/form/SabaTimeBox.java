/*
 * Time box that behaves as TransparentTimeBox and draws the shared separator line along its bounds
 * after the parent has rendered. Constructor arguments go to the parent unchanged.
 */
package utils.controls.form;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.calendar.Time;
import sama.framework.controls.transparent.TransparentTimeBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;

import utils.SabaTGU;

public class SabaTimeBox extends TransparentTimeBox {

    public SabaTimeBox(TransparentForm myContainer, String imageUrl, short[] caption, Time initTime, Image backgroundImage) {
        super(myContainer, imageUrl, caption, initTime, backgroundImage);
    }

    public void render(Graphics g) {
        super.render(g);
        SabaTGU.renderListSeperatorLine(g, bounds);
    }
}

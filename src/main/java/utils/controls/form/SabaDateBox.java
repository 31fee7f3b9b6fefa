/*
 * Date box that draws like TransparentDateBox with a separator line below. getText reports the
 * current date's toString form, not the parent's text.
 */
package utils.controls.form;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.calendar.Date;
import sama.framework.controls.transparent.TransparentDateBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;

import utils.SabaTGU;

public class SabaDateBox extends TransparentDateBox {

    public SabaDateBox(TransparentForm myContainer, String imageUrl, short[] caption, Date initDate, Image backgroundImage) {
        super(myContainer, imageUrl, caption, initDate, backgroundImage);
        
    }

    public void render(Graphics g) {
        super.render(g);
        SabaTGU.renderListSeperatorLine(g, bounds);
    }

    public StringBuffer getText() {
        Date value = super.getDate();
        // A new buffer is built on every call, so changes to it do not reach the box.
        return new StringBuffer(value.toString());
    }
}

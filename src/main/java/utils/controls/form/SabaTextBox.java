package utils.controls.form;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.controls.transparent.TransparentTextBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;

import utils.SabaTGU;

/**
 * Text box that draws a list separator line under itself.
 */
public class SabaTextBox extends TransparentTextBox {

    /**
     * Shared line image, held statically and not used in this class.
     */
    public static Image lineImg = null;

    /**
     * constructor
     * @param myContainer form holding the text box
     * @param imageUrl url of image
     * @param caption caption for the text box
     * @param text the initial text for text box
     * @param backgroundImage background image
     */
    public SabaTextBox(TransparentForm myContainer, String imageUrl, short[] caption, StringBuffer text, Image backgroundImage) {
        super(myContainer, imageUrl, caption, text, backgroundImage);
    }

    /**
     * inputType is passed to the superclass unchanged.
     */
    public SabaTextBox(TransparentForm myContainer, String imageUrl, short[] caption, StringBuffer text, Image backgroundImage, int inputType) {
        super(myContainer, imageUrl, caption, text, backgroundImage, inputType);
    }

    /**
     * render the text box and a separator line below it
     * @param g graphics object of canvas
     */
    public void render(Graphics g) {
        super.render(g);
        // The separator is drawn after the superclass so it sits on top of the box contents.
        SabaTGU.renderListSeperatorLine(g, bounds);
    }
}

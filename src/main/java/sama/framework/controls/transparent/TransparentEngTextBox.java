/*
 * Adds no behavior of its own. Each of its three constructors forwards its arguments unchanged to
 * the matching TransparentTextBox constructor, so it differs from the parent only by type.
 */
package sama.framework.controls.transparent;

import javax.microedition.lcdui.Image;

import sama.framework.controls.transparent.cotainer.TransparentForm;

public class TransparentEngTextBox extends TransparentTextBox {

    public TransparentEngTextBox(short[] text) {
        super(text);
    }

    public TransparentEngTextBox(TransparentForm pagePortlet, String iconPath, short[] caption, StringBuffer initText, Image backImg) {
        super(pagePortlet, iconPath, caption, initText, backImg);
    }

    public TransparentEngTextBox(TransparentForm pagePortlet, String iconPath,
                                                        short[] caption, StringBuffer initText, Image backImg, int currentLang) {
        super(pagePortlet, iconPath, caption, initText, backImg, currentLang);
    }

}

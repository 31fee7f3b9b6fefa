/*
 * A time entry box on top of the text box. Its constructor passes only the caption, so the form,
 * icon, initial time and background are not kept, and getTime returns null.
 */
package sama.framework.controls.transparent;

import javax.microedition.lcdui.Image;

import sama.framework.calendar.Time;
import sama.framework.controls.transparent.cotainer.TransparentForm;

public class TransparentTimeBox extends TransparentTextBox {
    public boolean isDirty;

    public TransparentTimeBox(TransparentForm form, String iconPath, short[] caption, Time initTime, Image backImg) {
        super(caption);
    }

    public Time getTime() {
        return null;
    }
}

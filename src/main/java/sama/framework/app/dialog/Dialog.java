/*
 * Carries dialog-wide styling values in public static fields and declares two dialog constructors,
 * a title-font accessor, moveDown and a nested DialogEnabled interface. Neither constructor keeps
 * its arguments, moveDown does nothing, and getTitleFont returns null, so any caller that uses its
 * result must handle a null font.
 */
package sama.framework.app.dialog;

import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.font.GenericFont;
import sama.framework.menu.Command;

public class Dialog {

	public static String dialogPostfix;

	public static int LowBackColor;

	public static int LowBorderColor;

	public static int LowFontColor;

	public Dialog(Image backImg, int id, sama.framework.calendar.TimeUtils time, Object obj, Object handler,
			Command cmdCancel, Command cmdOk, boolean isPortlet) {
	}

	public Dialog(Image backImg, int id, TransparentPortlet p, Command cmd, Command command, Object param1, Command param2,
			boolean b) {
	}

	public static GenericFont getTitleFont() {
		return null;
	}

	public void moveDown() {
	}

	public interface DialogEnabled {
	}
}

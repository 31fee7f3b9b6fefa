/*
 * Keeps a user-set clock as the static offset timediff: setTimeDiff computes it from an entered
 * time and GregorianDate's current milliseconds and saves it in the "time" config record, and
 * timeIsSet reloads it. As a dialog content handler, an instance shows a TransparentTimeBox,
 * forwards key and pointer presses to it, and on the command saves the chosen time and returns to
 * the application's portlet. Static helpers read the current time and format times as strings or
 * short-code arrays.
 */
package sama.framework.calendar;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.app.dialog.Dialog;
import sama.framework.controls.transparent.TransparentTimeBox;
import sama.framework.font.GenericFont;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;
import sama.framework.utils.string.StringUtils;

public class TimeUtils implements Dialog.DialogEnabled {

    public static long timediff = 0;

    /**
     * Copies base and appends five codes, each digit stored as 31 plus the digit: minute units,
     * minute tens, separator 30, hour units, hour tens. For example, h=9 and m=45 append 36, 35,
     * 30, 40, 31.
     */
    public static short[] appendToText(short[] base, byte h, byte m) {
        Vector v = new Vector();
        int i;
        for (i = 0; i < base.length; i++) {
            v.addElement(new Short(base[i]));
        }
        byte y = (byte) (m - (m / 10) * 10);
        v.addElement(new Short((short) (31 + y)));
        byte b = (byte) ((m - y) / 10);
        v.addElement(new Short((short) (31 + b)));
        v.addElement(new Short((short) (30)));
        y = (byte) (h - (h / 10) * 10);
        v.addElement(new Short((short) (31 + y)));
        b = (byte) ((h - y) / 10);
        v.addElement(new Short((short) (31 + b)));
        short[] result = new short[v.size()];
        for (i = 0; i < v.size(); i++) {
            result[i] = ((Short) v.elementAt(i)).shortValue();
        }
        return result;
    }

    public static void setTimeDiff(Time realTime) {
        try {
            DataOutputStream dos = Config.openStoreConfig();
            timediff = 0;
            long time = GregorianDate.getTodayMiliseconds();
            // The offset is the entered time of day in milliseconds minus the current millisecond
            // count, raised by whole days until it is non-negative. For example, 10:00
            // (36,000,000) against 40,000,000 gives -4,000,000 and then 82,400,000.
            timediff = (realTime.hour * 60 + realTime.minute) * 60 * 1000 - time;
            long time24 = 86400000;
            while (timediff < 0) {
                timediff += time24;
            }
            dos.writeLong(timediff);
            Config.closeStoreConfig("time", dos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Time getCurrTime() {
        long t = GregorianDate.getTodayMiliseconds() / 1000;
        Time time = new Time((int) (t / 3600), (int) ((t % 3600) / 60), (int) (t % 60));
        // Hours wrap at 24 so that a count longer than one day still gives an hour from 0 to 23.
        time.hour = time.hour % 24;
        return time;
    }
    
	/**
	 * @param strTime : 00:00
	 */
    public static CharSequence correctTimeFormat(String strTime) {
    	final String[] sTime = StringUtils.Split(strTime, ":");
    	// A blank or missing hour or minute gives an empty result; otherwise "7:5" becomes "07:05"
    	// through Time.toString.
    	if (sTime == null || sTime.length <= 1 || sTime[0].trim().length() <= 0 || sTime[1].trim().length() <= 0) {
    		return "";
    	}
    	final int hour = Integer.valueOf(sTime[0].trim());
    	final int minute = Integer.valueOf(sTime[1].trim());
		return (new Time(hour, minute)).toString();
	}
    
    private TransparentTimeBox t;
	private Dialog dialog;
	private Image backImg;

	public Dialog getTimeFromUser(Image backImg) {
		this.backImg = backImg;
		Command action = new Command(1, new short[]{157, 168, 49, 48, 134});
		dialog = new Dialog(backImg, 110, this, null, null, action, action, false);
		return dialog;
	}

    public void renderDialogContent(Graphics g, int dialogTop, int dialogLeft, int dialogWidth, boolean onlyActiveElement) {
		if (!onlyActiveElement) {
			// The time box is created only on the first full render, so the key and pointer
			// handlers below depend on that render having run.
			if (t == null) {
				t = new TransparentTimeBox(null, null, null, null, backImg);
				t.focus();
			}
			GenericFont font = LM.getSmallFont();
			font.setColor(Application.hasLowMemory ? Dialog.LowFontColor : 1);
			font.drawStringAlignRight(g, 20, dialogWidth - 5, new short[]{75, 106, 90, 168, -2, 123, 168, 99, 158, -2, 131, 169, -2, 65, 169, 131, 135, -2, 67, 70, 168, 49, 48, 134, 32});

			int width = 150;
			t.setRegion(-40, width);
			t.render(g, 25, 0);
			// After the box is drawn at a dialog-relative position, its region and top are moved
			// so that the argument-less render in the active-element-only pass draws it at these
			// screen positions.
			t.setRegion((dialogLeft - 40), width);
			t.setTop(25 + (((Application.appViewer.getHeight() - 110) / 3)));
		}
		if (onlyActiveElement) {
			t.render(g);
		}
	}

	public boolean dialogKeyPressed(int keyCode, boolean repeated) {
		return t.keyPressed(keyCode, repeated);
	}

	public boolean dialogPointerPressed(int x, int y) {
		return t.pointerPressed(x, y);
	}

	public boolean dialogPointerReleased(int x, int y) {
		return false;
	}

	/**
	 * Returns false, and leaves timediff unchanged, when the "time" record cannot be read.
	 */
	public boolean timeIsSet() {
		boolean result = false;
		try {
			DataInputStream dis = Config.openLoadConfig("time");
			timediff = dis.readLong();
			Config.closeLoadConfig(dis);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public void dialogCommandAction(Command command) {
		// Saves the box's time as the new offset, then hides the dialog and restores the
		// application's portlet.
		setTimeDiff(t.getTime());
		dialog.moveDown();
		Application.appViewer.setActivePortlet(Application.instance.getPortlet());
	}
}

/*
 * Keeps a selection index in state, which starts from intState, is read by getState and is
 * overwritten by setStatus with no range check. The constructor needs a non-null iconPaths: it
 * sizes leftwidth to one row of two ints per path and starts iconImgs empty. The drawing, key,
 * cursor and region hooks do nothing, and pointerPressed defers to the parent.
 */
package sama.framework.controls.transparent;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.controls.transparent.cotainer.TransparentForm;

public class TransparentIconSelector extends TransparentTextBox {

	private int state = 0;
	private int[][] leftwidth;
	public static Hashtable textboxImgs;
	private short[] dotdotBinary;
	private int dotdotWidth;
	private int textboxLeft;
	private Vector iconImgs;

	public TransparentIconSelector(TransparentForm transparentForm, String iconPath, short[] caption,
			Vector iconPaths, int intState, Image backImg) {
		super(caption);

		this.state = intState;
		 leftwidth = new int[iconPaths.size()][2];
	 	iconImgs = new Vector();
		if (Application.hasLowMemory)
			return;
	}



	public void setRegion(int i, int width) {

	}



	public void render(Graphics stringGraphics, int top, int renderLeftPad) {


	}





	protected void renderTextboxField(Graphics stringGraphics) {

	}

	private void renderTextboxSelector(Graphics stringGraphics) {

	}




	public void render(Graphics stringGraphics) {


	}



	public void run() {

	}



	public boolean keyPressed(int key, boolean b) {
		return false;
	}



	protected void showCursor(boolean b) {

	}

	public void blur() {

	}



	public int getState() {
		return state;
	}




	public boolean pointerPressed(int x, int y) {
		return super.pointerPressed(x, y);
	}



	/**
	 * Any int is accepted, including values outside the icon count.
	 */
	public void setStatus(int s) {
		state = s;
	}

	

}

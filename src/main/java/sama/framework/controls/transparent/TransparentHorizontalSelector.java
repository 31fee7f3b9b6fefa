/*
 * A selector built only from its caption; the other constructor arguments are not kept. render
 * draws nothing, getState always returns 0, and setStatus discards its value.
 */
package sama.framework.controls.transparent;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.controls.transparent.cotainer.TransparentForm;

public class TransparentHorizontalSelector extends TransparentTextBox {

	public TransparentHorizontalSelector(TransparentForm pagePortlet, String iconPath, short[] caption, Vector items,
			int initState, Image backImg) {
		super(caption);
	}

	public void render(Graphics g) {


	}



	public int getState() {
		return 0;
	}



	public void setStatus(int s) {

	}

}

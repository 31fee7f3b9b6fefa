/*
 * A list lookup that passes no items and a selection of -1 to its parent. filePathString and
 * pageAction are not stored, and render draws nothing.
 */
package sama.framework.controls.transparent;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.ActionPerformer;
import sama.framework.controls.transparent.cotainer.TransparentForm;

public class TransparentFilePathSelector extends TransparentListLookup {

	public TransparentFilePathSelector(TransparentForm pagePortlet, String iconPath, short[] caption,
			String filePathString, ActionPerformer pageAction) {
		super(pagePortlet, iconPath, caption, null, -1);
	}

	public void render(Graphics g) {


	}


}

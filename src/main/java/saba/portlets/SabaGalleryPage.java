/*
 * Gallery page whose header comes from SabaTGU.renderNegarHeader, always passing false as the
 * low-memory flag rather than hasLowMemory.
 */
package saba.portlets;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.transparentPortlet.TransparentGalleryPortlet;

import utils.SabaTGU;

public class SabaGalleryPage extends TransparentGalleryPortlet {
	protected static final int _HeaderTitleHeight = 30;
	
	@Override
	protected void renderHeader(Graphics g) {
		SabaTGU.renderNegarHeader(g, false, title);
	}
}

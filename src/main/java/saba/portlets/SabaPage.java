/*
 * Page base that passes its title to the superclass, draws the header with
 * SabaTGU.renderNegarHeader, and defines no menus.
 */
package saba.portlets;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.transparentPortlet.TransparentPortlet;

import utils.SabaTGU;

public abstract class SabaPage extends TransparentPortlet {

	public SabaPage(short[] title) {
		super(title);
	}

	@Override
	protected void renderHeader(Graphics g) {
		SabaTGU.renderNegarHeader(g, hasLowMemory, title);
	}

	@Override
	protected void initMenus() {
	}
}

/*
 * Multi-content page base that draws its header with SabaTGU.renderNegarHeader, defines no menus,
 * and passes null to its superclass constructor.
 */
package saba.portlets;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.transparentPortlet.TransparentMultiContentPortlet;

import utils.SabaTGU;

public abstract class SabaMultiContentPage extends TransparentMultiContentPortlet {

	public SabaMultiContentPage() {
		super(null);
	}

	@Override
	protected void renderHeader(Graphics g) {
		SabaTGU.renderNegarHeader(g, hasLowMemory, title);
	}

	@Override
	protected void initMenus() {
	}
}

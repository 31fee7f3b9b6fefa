/*
 * Form page base that draws its header with SabaTGU.renderNegarHeader, defines no menus, and
 * passes null to its superclass constructor.
 */
package saba.portlets;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;

import utils.SabaTGU;

public abstract class SabaFormPage extends TransparentFormPortlet {

	public SabaFormPage() {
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

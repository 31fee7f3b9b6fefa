/*
 * Base class for tree pages: the header is drawn by SabaTGU.renderNegarHeader from the low-memory
 * flag and the title field, and initMenus adds no menus.
 */
package saba.portlets;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.transparentPortlet.TransparentTreePortlet;
import sama.framework.controls.transparent.TransparentTreeView;

import utils.SabaTGU;

public abstract class SabaTreePage extends TransparentTreePortlet {

	public SabaTreePage(short[] title, TransparentTreeView treeview) {
		super(new short[0]);
		
	}
	
	@Override
	protected void renderHeader(Graphics g){
		SabaTGU.renderNegarHeader(g, hasLowMemory, title);
	};
	
	
	@Override
	protected void initMenus() {
		
	}

}

/*
 * Base class for text content pages: the header is drawn by SabaTGU.renderNegarHeader from the
 * low-memory flag and the title, and initMenus adds nothing.
 */
package saba.portlets;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;

import utils.SabaTGU;

public abstract class SabaTextContentPage extends TransparentContentPortlet {
	public SabaTextContentPage(){
		super(null);
	
	}
	@Override
	protected void initMenus() {
		
	}
	
	@Override
	protected void renderHeader(Graphics g){
		SabaTGU.renderNegarHeader(g, hasLowMemory, title);
	};

}

/*
 * List page that can draw left, right and center titles above the list and shrink the list's area
 * to make room for them. renderContent draws the titles before the inherited list content.
 * getClientRect moves the list down by the scaled title height plus getDetailHeight, which
 * subclasses override to reserve extra rows. Titles and shrinking only happen when a left or right
 * title is set; a center title alone is not drawn.
 */
package saba.portlets;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Config;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.font.GenericFarsiFont;
import sama.framework.font.alpha.Homa14;
import sama.framework.font.alpha.Lotus14;
import sama.framework.utils.Rect;

import utils.SabaTGU;
import utils.Settings;

public abstract class SabaListPage extends TransparentListPortlet {

	protected static final int _HeaderTitleHeight = 30;
	
	private final String leftTitle;
	private final String rightTitle;
	private final String centerTitle;

	public SabaListPage(short[] title) {
		super(title);
		this.leftTitle = null;
		this.rightTitle = null;
		this.centerTitle = null;
	}

	public SabaListPage(short[] title, String leftTitle, String rightTitle,
			String centerTitle) {
		super(title);
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
		this.centerTitle = centerTitle;
	}

	public SabaListPage(short[] title, String leftTitle, String rightTitle) {
		super(title);
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
		this.centerTitle = null;
	}

	@Override
	protected void renderHeader(Graphics g) {
		SabaTGU.renderNegarHeader(g, hasLowMemory, title);
	}

	@Override
	protected void renderContent(Graphics g) {
		if (leftTitle != null || rightTitle != null)
			renderTitles(g);
		super.renderContent(g);
	}

	protected void renderTitles(Graphics g) {
		Rect r = super.getClientRect();
		GenericFarsiFont font = getTitleFont();
		if (!hasLowMemory)
			font.setColor(Settings.getInstance().getCalendarInfoFontColor());
		// super.getClientRect is the unshifted area, so the titles land in the band this class's
		// getClientRect takes away from the list, below any reserved detail rows.
		int top = r.y + getDetailHeight();
		if (leftTitle != null)
			font.drawStringAlignLeft(g, top, r.x, font.encodeString(leftTitle));
		if (rightTitle != null)
			font.drawStringAlignRight(g, top, r.getRight(), font
					.encodeString(rightTitle));
		// The center x is half the width measured from zero, not from r.x; for example, x 10 and
		// right 230 give 110.
		if (centerTitle != null)
			font.drawStringAlignCenter(g, top, (r.getRight() - r.x) / 2, font
					.encodeString(centerTitle));
		g.setColor(Settings.getInstance().getCalendarInfoFontColor());
		g.drawLine(r.x, top + font.height, r.getRight(), top + font.height);
	}

	protected GenericFarsiFont getTitleFont() {
		GenericFarsiFont font;
		// A scale of 1 uses Homa14; any other scale uses Lotus14.
		if (Config.Scale == 1)
			font = Homa14.getInstance();
		else
			font = Lotus14.getInstance();
		return font;
	}

	@Override
	protected Rect getClientRect() {
		Rect r;
		if (leftTitle == null && rightTitle == null)
			r = super.getClientRect();
		else {
			int height;
			r = new Rect(super.getClientRect());
			// Example: scale 2 and a detail height of 0 give 60, so an area with y 40 and height
			// 300 becomes y 100 and height 240.
			height = (Config.Scale * _HeaderTitleHeight) + getDetailHeight();
			r.y += height;
			r.height -= height;
		}
		return r;
	}

	protected int getDetailHeight() {
		return 0;
	}

	@Override
	protected void initMenus() {
	}
}

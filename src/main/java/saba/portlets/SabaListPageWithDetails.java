/*
 * List page that shows a column of labelled detail rows for the selected item. Each content render
 * draws the labels right-aligned, records the widest one, and registers this page as the list's
 * after-change handler. doAction then draws the selected item's values from
 * getListviewDetailValues just left of that widest label. getDetailHeight reserves one font line
 * per label, so the list and titles start below them.
 */
package saba.portlets;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.ActionPerformer;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.font.GenericFarsiFont;
import sama.framework.utils.Rect;

import utils.Settings;

public abstract class SabaListPageWithDetails extends SabaListPage implements
		ActionPerformer {

	private final String[] detailTitles;
	
	private int maxDetailTitleWidth;
	
	public SabaListPageWithDetails(final short[] title,
			final String leftTitle, final String rightTitle,
			final String centerTitle, final String[] detailTitles) {
		super(title, leftTitle, rightTitle, centerTitle);
		
		this.detailTitles = detailTitles;
	}

	@Override
	protected int getDetailHeight() {
		GenericFarsiFont font = getTitleFont();
		// Example: three labels with a 14-pixel font reserve 42 pixels.
		return detailTitles.length * font.height;
	}

	@Override
	protected void renderContent(Graphics g) {
		super.renderContent(g);
		GenericFarsiFont font = getTitleFont();
		if (!hasLowMemory)
			font.setColor(Settings.getInstance().getCalendarInfoFontColor());
		int top = getHeaderHeight();
		maxDetailTitleWidth = 0;
		Rect r = getClientRect();
		for (int i = 0; i < detailTitles.length; i++) {
			int w = font.drawStringAlignRight(g, top, r.getRight(), font.encodeString(detailTitles[i]));
			if (w > maxDetailTitleWidth)
				maxDetailTitleWidth = w;
			top += font.height;
		}
		// The handler is registered only here, so doAction runs after a render has set
		// maxDetailTitleWidth.
		listview.setAfterChangeEvent(this);
	}

	@Override
	protected void renderTitles(final Graphics g) {
		super.renderTitles(g);
		Rect r = super.getClientRect();
		// super here is SabaListPage's shifted area, so the separator is _HeaderTitleHeight pixels
		// (unscaled) above the list top.
		int top = r.y - _HeaderTitleHeight;
		g.setColor(Settings.getInstance().getCalendarInfoFontColor());
		g.drawLine(r.x, top, r.getRight(), top);
	}
	
	public void doAction(Object sender) {
		// An empty list has no selected item, so nothing is drawn.
		if (listview.getItemsCount() > 0)
			renderDetail();
	}

	private void renderDetail() {
		String[] detailValues = getListviewDetailValues(listview
				.getSelectedItem());
		GenericFarsiFont font = getTitleFont();
		if (!hasLowMemory)
			font.setColor(TransparentListview.HighlightFontColor);
		Rect r = getClientRect();
		Graphics g = getGraphics();
		int top = getHeaderHeight();
		for (int i = 0; i < detailValues.length; i++) {
			// Values end 5 pixels left of the widest label; for example, right 230 and widest 60
			// give 165.
			font.drawStringAlignRight(g, top, r.getRight() - maxDetailTitleWidth - 5 , font.encodeString(detailValues[i]));
			top += font.height;
		}
		// These values are drawn straight to getGraphics outside renderContent, so a flush is
		// needed to show them.
		flushFullGraphics();
	}
	
	@Override
	public abstract String[] getListviewDetailValues(ListViewItem item);
}

package saba.portlets;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.TransparentVerticalScrollbar;
import sama.framework.utils.Rect;

import utils.SabaTGU;

/**
 * Shows one image centred in the page that can be panned with keys or by dragging; subclasses
 * supply it through initImage.
 */
public abstract class SabaImagePage extends TransparentPortlet {

	protected Image img;

	private TransparentVerticalScrollbar vertScrollbar;
	private TransparentVerticalScrollbar horScrollbar;
	private int leftPad;
	private int topPad;
	/**
	 * lastX and lastY hold the pointer-press position and are set to -1 between drags.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Offsets from finished drags that are added up across gestures; leftPad and topPad hold only
	 * the current move.
	 */
	private int gapX;
	private int gapY;

	public SabaImagePage() {
		super(false);
	}

	@Override
	protected void initContent() {
		// initImage must set img before this line, because its size decides which scrollbars are
		// made.
		initImage();
		// Only an image taller than the page gets vertScrollbar, and that field gates vertical
		// panning (topPad) in the key and drag handlers.
		if (img.getHeight() > h) {
			Rect r = new Rect(0, getClientRect().y,
					TransparentVerticalScrollbar.scrollBodyWidth, h);
			vertScrollbar = new TransparentVerticalScrollbar(getGraphics(), r,
					tgu == null?null:tgu.backImg);
		} else
			vertScrollbar = null;
		// Only an image wider than the page gets horScrollbar, and that field gates horizontal
		// panning (leftPad).
		if (img.getWidth() > w) {
			Rect r = new Rect(0, getClientRect().y,
					TransparentVerticalScrollbar.scrollBodyWidth, h);
			horScrollbar = new TransparentVerticalScrollbar(getGraphics(), r,
					tgu==null?null:tgu.backImg);
		} else
			horScrollbar = null;
	}

	protected abstract void initImage();

	/**
	 * Draws the image centred at the middle of the page, shifted by the current and finished
	 * offsets.
	 */
	protected void renderContent(Graphics g) {
		g
				.drawImage(img, (w / 2) + leftPad + gapX,
						(h / 2) + topPad + gapY, Graphics.HCENTER
								| Graphics.VCENTER);
	}

	@Override
	protected void renderHeader(Graphics g) {
		SabaTGU.renderNegarHeader(g, hasLowMemory, title);
	}

	@Override
	protected void initMenus() {
	}

	@Override
	public boolean keyPressed(int keyCode, boolean repeated) {
		if (super.keyPressed(keyCode, repeated))
			return true;
		// Key codes 0..3 move the image by 20 pixels, clamped to its edges
		switch (keyCode) {
		case 0:
			if (horScrollbar != null) {
				leftPad += 20;
				// Keeps leftPad at most half the overflow; for example, image width 400 and w 240
				// give a limit of 200 - 120 = 80.
				if (leftPad > (img.getWidth() / 2) - (w / 2))
					leftPad = (img.getWidth() / 2) - (w / 2);
				paint();
			}
			break;
		case 1:
			if (horScrollbar != null) {
				leftPad -= 20;
				if (leftPad < (w / 2) - (img.getWidth() / 2))
					leftPad = (w / 2) - (img.getWidth() / 2);
				paint();
			}
			break;
		case 2:
			if (vertScrollbar != null) {
				topPad -= 20;
				if (topPad < (h / 2) - (img.getHeight() / 2))
					topPad = (h / 2) - (img.getHeight() / 2);
				paint();
			}
			break;
		case 3:
			if (vertScrollbar != null) {
				topPad += 20;
				if (topPad > (img.getHeight() / 2) - (h / 2))
					topPad = (img.getHeight() / 2) - (h / 2);
				paint();
			}
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		if (super.pointerPressed(x, y))
			return true;
		// Records where the drag starts; later drag positions are measured from here.
		lastX = x;
		lastY = y;
		return true;
	}

	@Override
	public boolean pointerDragged(int x, int y) {
		if (super.pointerDragged(x, y))
			return true;
		// No press has been recorded since the last release, so the drag is ignored.
		if (lastX == -1)
			return true;
		if (horScrollbar != null) {
			// A drag sets the offset from the press point instead of adding to it, then clamps it
			// to plus or minus half the overflow.
			leftPad = x - lastX;
			if (leftPad < (w / 2) - (img.getWidth() / 2))
				leftPad = (w / 2) - (img.getWidth() / 2);
			if (leftPad > (img.getWidth() / 2) - (w / 2))
				leftPad = (img.getWidth() / 2) - (w / 2);
			paint();
		}
		if (vertScrollbar != null) {
			topPad = y - lastY;
			if (topPad < (h / 2) - (img.getHeight() / 2))
				topPad = (h / 2) - (img.getHeight() / 2);
			if (topPad > (img.getHeight() / 2) - (h / 2))
				topPad = (img.getHeight() / 2) - (h / 2);
			paint();
		}
		return true;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		if (super.pointerReleased(x, y))
			return true;
		// Adds the finished drag's clamped offset to the stored gap; the gap itself is not
		// clamped, so repeated drags can move the image past its edges.
		gapX += leftPad;
		gapY += topPad;
		lastX = -1;
		lastY = -1;
		leftPad = 0;
		topPad = 0;
		return true;
	}

}

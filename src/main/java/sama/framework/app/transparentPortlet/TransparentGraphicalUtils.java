/*
 * Extends Portlet with public fields that transparent portlets read, including header height,
 * background and highlight images, size and memory flags, a client rectangle and colours.
 * getTempImg returns null and getNotifyBackColor returns 0, and initForm, renderHeader and
 * initListview take no action here.
 */
package sama.framework.app.transparentPortlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Portlet;
import sama.framework.utils.Rect;

public class TransparentGraphicalUtils extends Portlet {

	public int headerHeight;

    public Image backImg;

    public boolean isLarge, isSmall;

    public boolean hasLowMemory;

    public Rect clientRect;
    public Image mainBackImg;

    public Image frmHighlightImg = null;
    public Image listHighlightImg2;
    public Image listHighlightImg;
	public int headerFontColor;

	protected int w, hh, backColor;

	public Image getTempImg() {
		return null;
	}

	protected short[] title;

	public int getNotifyBackColor() {
		return 0;
	}

	public void initForm() {
	}

	public void renderHeader(Graphics g, short[] title2) {
	}

	public void initListview() {
	}

}

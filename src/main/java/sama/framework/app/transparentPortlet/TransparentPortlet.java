/*
 * Base screen for the transparent portlets. It holds title, command and size fields, along with
 * static colours for low-memory mode. All four input handlers return false, so a subclass that
 * calls super first always goes on to its own handling. getClientRect covers the full portlet
 * width and full height.
 */
package sama.framework.app.transparentPortlet;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.menu.Command;
import sama.framework.utils.Rect;

public class TransparentPortlet extends Portlet {
	protected short[] title;
	protected TransparentGraphicalUtils tgu;
	protected Command cmdOptions, cmdReturn;

	protected int w, h, hh;
	protected boolean hasLowMemory;
	protected boolean doubleBuffer;
	protected boolean closeOnCommand;

	/**
	 * The static Low* values are shared by every instance.
	 */
	public static int LowBackColor;
	public static int LowFontColor;
	public static int LowHeaderBackColor;
	public static int LowHeaderLineColor;
	public static int LowHeaderHeight;
	public static int LowListHighlightColor;
	public static int LowListHighlightBorderColor;
	public static boolean doAnimateHeaderFooter = false;

	protected boolean firstRender;
	protected static Image topImg;
	protected static Image bottomImg;

	/**
	 * None of the constructors uses its arguments.
	 */
	public TransparentPortlet(short[] title) {
	}
	
	public TransparentPortlet(Object short1, Object boolean1) {
	}
	public TransparentPortlet(boolean prepareParam) {
	}

	protected Rect getClientRect() {
		return new Rect(0, 0, AppViewer.getPortletWidth(), AppViewer.getPortletFullHeight());
	}

	@Override
	public boolean keyPressed(int key, boolean repeated) {
		return false;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return false;
	}

	@Override
	public boolean pointerDragged(int x, int y) {
		return false;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		return false;
	}
	public Image renderImg;

	@Override
	public void activate() {

	}

	/**
	 * Clears the right menu and puts cmdOptions back at position 1.
	 */
	protected void initRightMenu() {
		clearRightMenuItems();
		addCommand(cmdOptions, 1);
	}

	protected void reRenderMenu() {

	}

	public void onOpenMenu() {

	}

	protected void initContent() {

	}

	public void afterCloseMenu() {
		
	}
}

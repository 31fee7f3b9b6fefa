/*
 * Confirmation content for a framework Dialog: it renders a message and returns to the target
 * portlet when a command is chosen. The constructors store the target, background image,
 * callbacks, optional button titles, text and height, and then call init. init takes the button
 * titles from LM titles 14 and 15 unless custom ones were given. renderDialogContent builds a
 * TransparentTextContent from LM title 11 or the custom text. dialogCommandAction moves a present
 * dialog down outside low-memory mode and makes the target portlet active.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.dialog.Dialog;
import sama.framework.controls.transparent.TransparentTextContent;
import sama.framework.font.GenericFont;
import sama.framework.multilang.LM;
import sama.framework.utils.Rect;

public class ConfirmPortletMoveUP implements Dialog.DialogEnabled {
	private ActionPerformer okActionPerformer;
	private ActionPerformer cancelActionPerformer;
	private Dialog dialog;
	private Portlet lastPortlet;
	private Image backImg;
	/**
	 * Defaults to 90, which the four-argument constructor also passes on.
	 */
	private int height=90;
	private TransparentTextContent textContent;
	private short[] okTitle;
	private short[] cancelTitle;
	private short[] text;

	public ConfirmPortletMoveUP(Image backImg, Portlet targetPage,
			ActionPerformer okActionPerformer,int height,boolean showShake) {
		super();
		this.lastPortlet = targetPage;
		this.okActionPerformer = okActionPerformer;
		this.backImg = backImg;
		this.height=height;
		init(null,showShake);
	}

	public ConfirmPortletMoveUP(Image backImg, Portlet targetPage,
			ActionPerformer okActionPerformer,
			ActionPerformer cancelActionPerformer,short[] okTitle,short[] cancelTitle,short[] text, int height,boolean showShake) {
		super();
		this.lastPortlet = targetPage;
		this.backImg = backImg;
		this.okActionPerformer = okActionPerformer;
		this.cancelActionPerformer = cancelActionPerformer;
		this.okTitle=okTitle;
		this.cancelTitle=cancelTitle;
		this.text=text;
		this.height = height;
		init(null,showShake);
	}

	public ConfirmPortletMoveUP(Image backImg, Portlet targetPage,
			ActionPerformer okActionPerformer,short[] text, int height,boolean showShake) {
		super();
		this.lastPortlet = targetPage;
		this.okActionPerformer = okActionPerformer;
		this.backImg = backImg;
		this.text=text;
		this.height = height;
		init(null,showShake);
	}

	public ConfirmPortletMoveUP(Image backImg, Portlet targetPage,
			ActionPerformer okActionPerformer,boolean showShake) {
		this(backImg, targetPage, okActionPerformer, 90,showShake);

	}

	private void init(short[] msg,boolean showShake) {

		
		// Custom titles passed to a constructor override the language defaults; the constructors
		// set these fields before calling init, so they are already visible here.
		short[] okTitle = LM.getTitle(14);
		short[] cancelTitle = LM.getTitle(15);
		if(this.okTitle!=null)
			okTitle=this.okTitle;
		if(this.cancelTitle!=null)
			cancelTitle=this.cancelTitle;
		new sama.framework.menu.Command(1, cancelTitle);
		new sama.framework.menu.Command(2, okTitle);

	}

	public Dialog getDialog() {

		return dialog;
	}

	public void renderDialogContent(Graphics g, int dialogTop, int dialogLeft,
			int realWidth,boolean paint) {
		// The text content is built and rendered only in the pass where paint is false.
		if(paint==false)
		{
			GenericFont font=null;
			// Scale 1 selects the small font and scale 2 the large one; any other scale leaves
			// font null.
			if(Config.Scale==1)
				font=LM.getSmallFont();
			else if(Config.Scale==2)
				font=LM.getLargeFont();
			short[] confirmMsg=LM.getTitle(11);
			if(this.text!=null)
				confirmMsg=this.text;
			
			// In normal mode the text sits at x 0, y 10, 50 high for scale 1 and 200 high
			// otherwise. In low-memory mode it is offset by dialogLeft and dialogTop and drawn in
			// Dialog.LowFontColor.
			if (!Application.hasLowMemory) {
				if(Config.Scale==1)
					textContent = new TransparentTextContent(g,
						new Rect(0, 10, realWidth,50), confirmMsg, font,
						1, false, null);
				else
					textContent = new TransparentTextContent(g,
							new Rect(0, 10, realWidth,200), confirmMsg, font,
							1, false, null);
				
			} else
				textContent = new TransparentTextContent(g,
						new Rect(dialogLeft, dialogTop + 10, realWidth,50), confirmMsg, font,
						Dialog.LowFontColor, false, null);
			textContent.render(false);
		}

	}

	/**
	 * Keys and pointer events are not consumed; each handler returns false.
	 */
	public boolean dialogKeyPressed(int keyCode, boolean lowmemMode) {
		return false;

	}

	public void dialogCommandAction(sama.framework.menu.Command selectedCommand) {
		// Cancel (id 1) and every other id take the same path: slide the dialog down unless in
		// low-memory mode, then show lastPortlet.
		switch (selectedCommand.getID()) {
		case 1:
			if (!Application.hasLowMemory && dialog != null)
				dialog.moveDown();
			Application.appViewer.setActivePortlet(lastPortlet);
			break;
		default:
			if (!Application.hasLowMemory && dialog != null)
				dialog.moveDown();
			Application.appViewer.setActivePortlet(lastPortlet);
			break;
		}

	}

	public boolean dialogPointerPressed(int x, int y) {

		return false;
	}

	public boolean dialogPointerReleased(int x, int y) {
		return false;
	}

}

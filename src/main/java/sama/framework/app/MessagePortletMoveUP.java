/*
 * Shows msg on the target portlet through showMessage as soon as it is constructed; getDialog
 * returns null.
 */
package sama.framework.app;

import javax.microedition.lcdui.Image;

public class MessagePortletMoveUP {

	public MessagePortletMoveUP(Image backImg, Portlet targetPage,
			Object okTarget, boolean showShake,short[] msg,Object cancelTarget,int height,Object customImg) {
		targetPage.showMessage(msg);

		
	}

	public Portlet getDialog() {

		return null;
	}

}

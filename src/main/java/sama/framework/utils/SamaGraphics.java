/*
 * getGraphics returns this object itself; setGraphics ignores its argument.
 */
package sama.framework.utils;

import javax.microedition.lcdui.Graphics;

public class SamaGraphics extends Graphics {

	public Graphics getGraphics() {
		return this;
	}
	
	public void setGraphics(Graphics graphics) {
	}
}

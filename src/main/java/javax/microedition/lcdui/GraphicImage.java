package javax.microedition.lcdui;

import android.graphics.Bitmap;

/**
 * An image placed at a position, with a tag and a dirty flag.
 */
public class GraphicImage {
 	public Image img;
 	public int x, y;
 	public int tag;
 	public boolean isdirty = false;
 	
	/**
	 * Delegates to the image, so img must be set before calling.
	 */
	public Bitmap getBitmap() {
		return img.getBitmap();
	}
}

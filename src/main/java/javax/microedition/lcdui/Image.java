package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * The J2ME Image of this port: a BitmapDrawable, so it can also serve as a view background.
 * Images made by createImage(width, height[, color]) are mutable and can be drawn on through
 * getGraphics(); images read from data are immutable, as in MIDP.
 */
public class Image extends BitmapDrawable {

	public Image(Bitmap bitmap) {
		super(bitmap);
	}

	public int getWidth() {
		return getBitmap().getWidth();
	}

	public int getHeight() {
		return getBitmap().getHeight();
	}

	/**
	 * A new Graphics that draws onto this image's bitmap, with the clip set to the whole image.
	 * Throws IllegalStateException for an immutable image.
	 */
	public Graphics getGraphics() {
		return new Graphics(this);
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		getBitmap().getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	/**
	 * Reads an image from the class path, e.g. "/assets/fonts/n14.png".
	 */
	public static Image createImage(String name) throws IOException {
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null)
			throw new IOException("no resource " + name);
		try {
			return createImage(BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
	}

	/**
	 * Throws IOException when there is no bitmap (a decoder returned null).
	 */
	public static Image createImage(Bitmap bitmap) throws IOException {
		if (bitmap == null)
			throw new IOException("image could not be decoded");
		return new Image(bitmap);
	}

	/**
	 * Throws IllegalArgumentException when the bytes are not an image, as MIDP does.
	 */
	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength);
		if (bitmap == null)
			throw new IllegalArgumentException("image could not be decoded");
		return new Image(bitmap);
	}

	/**
	 * A mutable image, white as in MIDP.
	 */
	public static Image createImage(int width, int height) {
		return createImage(width, height, 0xffffffff);
	}

	/**
	 * A mutable image filled with the ARGB color.
	 */
	public static Image createImage(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return new Image(bitmap);
	}

	/**
	 * An immutable image of the ARGB pixels; without processAlpha every pixel is opaque.
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		if (!processAlpha) {
			int[] opaque = rgb.clone();
			for (int i = 0; i < opaque.length; i++)
				opaque[i] |= 0xff000000;
			rgb = opaque;
		}
		Bitmap bitmap = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);
		if (!processAlpha)
			bitmap.setHasAlpha(false);
		return new Image(bitmap);
	}
}

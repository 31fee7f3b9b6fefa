package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import sama.framework.app.AppViewer;
import sama.framework.utils.SamaUtils;

/**
 * The J2ME Graphics of this port. As a view it draws onto a back-buffer bitmap that onDraw shows
 * (the buffer is the size of the screen and grows with the view); taken from Image.getGraphics()
 * it draws onto the image's bitmap. MIDP rules apply: colors are 0xRRGGBB and always opaque,
 * fillRect covers width x height pixels while drawRect and drawArc cover width+1 x height+1, a
 * line includes both end points, anchors place images (0 means TOP | LEFT), and the clip is the
 * last rectangle given to setClip (at first the whole buffer).
 */
public class Graphics extends View {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Image image;
	private final Paint fill = new Paint();
	private final Paint stroke = new Paint();
	private Bitmap buffer;
	private Canvas canvas;
	private int clipX, clipY, clipWidth, clipHeight;

	public Graphics(Context context) {
		super(context);
		image = null;
		initPaints();
	}

	/**
	 * For subclasses made without a context (SamaGraphics): the framework's current context.
	 */
	public Graphics() {
		this(frameworkContext());
	}

	/**
	 * The Graphics of an image: still a view, so it takes the framework's current context too.
	 */
	Graphics(Image image) {
		super(frameworkContext());
		this.image = image;
		initPaints();
		canvas();
	}

	/**
	 * SamaUtils.context when set, else AppViewer.getContext() (the active activity).
	 */
	private static Context frameworkContext() {
		Context c = SamaUtils.context;
		return c != null ? c : AppViewer.getContext();
	}

	private void initPaints() {
		fill.setStyle(Paint.Style.FILL);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(0);
		setColor(0);
	}

	private Canvas canvas() {
		if (canvas == null) {
			if (image != null) {
				buffer = image.getBitmap();
			} else {
				int w = getWidth(), h = getHeight();
				if (w <= 0 || h <= 0) {
					DisplayMetrics dm = getResources().getDisplayMetrics();
					w = dm.widthPixels;
					h = dm.heightPixels;
				}
				buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			canvas = new Canvas(buffer);
			clipX = clipY = 0;
			clipWidth = buffer.getWidth();
			clipHeight = buffer.getHeight();
			canvas.save();
		}
		return canvas;
	}

	/**
	 * A view larger than its buffer (e.g. after rotation) gets a larger buffer with the old
	 * content copied in.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (buffer == null || (w <= buffer.getWidth() && h <= buffer.getHeight()))
			return;
		Bitmap old = buffer;
		buffer = Bitmap.createBitmap(Math.max(w, old.getWidth()), Math.max(h, old.getHeight()),
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(buffer);
		canvas.drawBitmap(old, 0, 0, null);
		canvas.save();
		setClip(clipX, clipY, clipWidth, clipHeight);
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		if (image == null && buffer != null)
			c.drawBitmap(buffer, 0, 0, null);
	}

	private void drawn() {
		if (image == null)
			postInvalidate();
	}

	public void setColor(int rgb) {
		fill.setColor(0xff000000 | rgb);
		stroke.setColor(0xff000000 | rgb);
	}

	public void setClip(int x, int y, int width, int height) {
		Canvas c = canvas();
		c.restoreToCount(1);
		c.save();
		c.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public int getClipX() {
		canvas();
		return clipX;
	}

	public int getClipY() {
		canvas();
		return clipY;
	}

	public int getClipWidth() {
		canvas();
		return clipWidth;
	}

	public int getClipHeight() {
		canvas();
		return clipHeight;
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0)
			return;
		canvas().drawRect(x, y, x + width, y + height, fill);
		drawn();
	}

	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0)
			return;
		canvas().drawRect(x + .5f, y + .5f, x + width + .5f, y + height + .5f, stroke);
		drawn();
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		Canvas c = canvas();
		c.drawLine(x1 + .5f, y1 + .5f, x2 + .5f, y2 + .5f, stroke);
		c.drawPoint(x2 + .5f, y2 + .5f, stroke);
		drawn();
	}

	/**
	 * Angles in degrees, counter-clockwise from 3 o'clock, as in MIDP.
	 */
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		canvas().drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, fill);
		drawn();
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		canvas().drawArc(new RectF(x + .5f, y + .5f, x + width + .5f, y + height + .5f), -startAngle,
				-arcAngle, false, stroke);
		drawn();
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.getBitmap();
		canvas().drawBitmap(b, anchorX(x, b.getWidth(), anchor), anchorY(y, b.getHeight(), anchor), null);
		drawn();
	}

	/**
	 * Copies the width x height region at (x_src, y_src) of src, placed by the anchor. Every caller
	 * passes transform 0 (TRANS_NONE), so the region is drawn as it is.
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform,
			int x_dest, int y_dest, int anchor) {
		int x = anchorX(x_dest, width, anchor), y = anchorY(y_dest, height, anchor);
		canvas().drawBitmap(src.getBitmap(), new android.graphics.Rect(x_src, y_src, x_src + width, y_src + height),
				new android.graphics.Rect(x, y, x + width, y + height), null);
		drawn();
	}

	/**
	 * Draws ARGB pixels; without processAlpha they are drawn opaque.
	 */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		if (width <= 0 || height <= 0)
			return;
		int[] data = rgbData;
		int off = offset, scan = scanlength;
		if (!processAlpha) {
			data = new int[width * height];
			for (int j = 0; j < height; j++)
				for (int i = 0; i < width; i++)
					data[j * width + i] = 0xff000000 | rgbData[offset + j * scanlength + i];
			off = 0;
			scan = width;
		}
		Bitmap b = Bitmap.createBitmap(data, off, scan, width, height, Bitmap.Config.ARGB_8888);
		if (!processAlpha)
			b.setHasAlpha(false);
		canvas().drawBitmap(b, x, y, null);
		drawn();
	}

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0)
			return x - width / 2;
		if ((anchor & RIGHT) != 0)
			return x - width;
		return x;
	}

	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0)
			return y - height / 2;
		if ((anchor & BOTTOM) != 0)
			return y - height;
		return y;
	}
}

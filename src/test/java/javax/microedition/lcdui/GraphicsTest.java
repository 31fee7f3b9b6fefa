package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(PortTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	/** What the view shows on screen after the calls. */
	private static Bitmap shown(Graphics g) {
		g.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		g.layout(0, 0, 100, 100);
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		g.draw(new Canvas(b));
		return b;
	}

	@Test
	public void viewShowsFilledRectAndAnchoredImage() {
		Graphics g = new Graphics(RuntimeEnvironment.getApplication());
		g.setColor(0x00ff00);
		g.fillRect(10, 10, 5, 4);
		Image img = Image.createImage(6, 3, 0xffff0000);
		// RIGHT | BOTTOM at (50, 40): the image covers x 44..49, y 37..39
		g.drawImage(img, 50, 40, Graphics.RIGHT | Graphics.BOTTOM);
		Bitmap b = shown(g);
		assertEquals(0xff00ff00, b.getPixel(10, 10));
		assertEquals(0xff00ff00, b.getPixel(14, 13));
		assertEquals(0, b.getPixel(15, 13));
		assertEquals(0, b.getPixel(14, 14));
		assertEquals(0xffff0000, b.getPixel(44, 37));
		assertEquals(0xffff0000, b.getPixel(49, 39));
		assertEquals(0, b.getPixel(50, 39));
		assertEquals(0, b.getPixel(44, 40));
		assertEquals(0, b.getPixel(43, 37));
	}

	@Test
	public void drawingStaysInsideTheClip() {
		Graphics g = new Graphics(RuntimeEnvironment.getApplication());
		g.setClip(5, 5, 10, 10);
		g.setColor(0x0000ff);
		g.fillRect(0, 0, 20, 20);
		assertEquals(10, g.getClipWidth());
		Bitmap b = shown(g);
		assertEquals(0xff0000ff, b.getPixel(5, 5));
		assertEquals(0xff0000ff, b.getPixel(14, 14));
		assertEquals(0, b.getPixel(4, 5));
		assertEquals(0, b.getPixel(15, 14));
	}

	@Test
	public void regionOfAGlyphStripIsCopiedToTheAnchor() {
		// a strip of two 3-pixel glyphs: red then green; the fonts draw one glyph with LEFT | TOP
		Bitmap strip = Bitmap.createBitmap(6, 2, Bitmap.Config.ARGB_8888);
		strip.eraseColor(0xffff0000);
		for (int x = 3; x < 6; x++)
			for (int y = 0; y < 2; y++)
				strip.setPixel(x, y, 0xff00ff00);
		Graphics g = new Graphics(RuntimeEnvironment.getApplication());
		g.drawRegion(new Image(strip), 3, 0, 3, 2, 0, 30, 20, Graphics.LEFT | Graphics.TOP);
		Bitmap b = shown(g);
		assertEquals(0xff00ff00, b.getPixel(30, 20));
		assertEquals(0xff00ff00, b.getPixel(32, 21));
		assertEquals(0, b.getPixel(33, 20));
		assertEquals(0, b.getPixel(30, 22));
	}
}

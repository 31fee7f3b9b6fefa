package bookmap.mapDraw;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A line of the site map between two map points, in one colour.
 */
public class MapLine
{
	/** Half the line's thickness in pixels; the line is 2 * HALF_WIDTH + 1 pixels thick. */
	private static final int HALF_WIDTH = 1;

	public int _Color;
	public MapPoint _FromPoint;
	public MapPoint _ToPoint;

	public MapLine()
	{
		_FromPoint = new MapPoint();
		_ToPoint = new MapPoint();
	}

	/**
	 * Draws the line at the zoom scale, with (currX, currY) the screen's top-left corner in scaled
	 * map pixels, as MapViewer passes it: a map point (x, y) is drawn at
	 * (x * zscale - currX, y * zscale - currY).
	 */
	public void drawThickLine(Graphics g, double zscale, int currX, int currY)
	{
		int x1 = (int) (_FromPoint._Point.x * zscale) - currX;
		int y1 = (int) (_FromPoint._Point.y * zscale) - currY;
		int x2 = (int) (_ToPoint._Point.x * zscale) - currX;
		int y2 = (int) (_ToPoint._Point.y * zscale) - currY;
		// Drawn on a transparent image of the line's box (within g's clip) that g takes like any
		// image, so a MapGraphics queues it after the tiles and shows it above them.
		int left = Math.max(Math.min(x1, x2) - HALF_WIDTH, g.getClipX());
		int top = Math.max(Math.min(y1, y2) - HALF_WIDTH, g.getClipY());
		int right = Math.min(Math.max(x1, x2) + HALF_WIDTH + 1, g.getClipX() + g.getClipWidth());
		int bottom = Math.min(Math.max(y1, y2) + HALF_WIDTH + 1, g.getClipY() + g.getClipHeight());
		if (right <= left || bottom <= top)
			return;
		Image img = Image.createImage(right - left, bottom - top, 0);
		Graphics ig = img.getGraphics();
		ig.setColor(_Color);
		for (int d = -HALF_WIDTH; d <= HALF_WIDTH; d++)
		{
			ig.drawLine(x1 - left + d, y1 - top, x2 - left + d, y2 - top);
			ig.drawLine(x1 - left, y1 - top + d, x2 - left, y2 - top + d);
		}
		g.drawImage(img, left, top, Graphics.TOP | Graphics.LEFT);
	}
}

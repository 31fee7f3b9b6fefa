package bookmap.mapDraw;

import javax.microedition.lcdui.Graphics;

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
		g.setColor(_Color);
		for (int d = -HALF_WIDTH; d <= HALF_WIDTH; d++)
		{
			g.drawLine(x1 + d, y1, x2 + d, y2);
			g.drawLine(x1, y1 + d, x2, y2 + d);
		}
	}
}

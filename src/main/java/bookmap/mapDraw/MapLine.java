package bookmap.mapDraw;

import javax.microedition.lcdui.Graphics;

/**
 * A line of the site map between two map points, drawn three pixels thick in its colour at the
 * zoom scale, relative to the view's top-left map position.
 */
public class MapLine {
	public int _Color;
	public MapPoint _FromPoint = new MapPoint();
	public MapPoint _ToPoint = new MapPoint();

	public void drawThickLine(Graphics g, double zscale, int currX, int currY) {
		int x1 = (int) (_FromPoint._Point.x * zscale) - currX;
		int y1 = (int) (_FromPoint._Point.y * zscale) - currY;
		int x2 = (int) (_ToPoint._Point.x * zscale) - currX;
		int y2 = (int) (_ToPoint._Point.y * zscale) - currY;
		g.setColor(_Color);
		// Offsets across the line's main direction make it three pixels wide.
		boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
		for (int d = -1; d <= 1; d++) {
			if (steep)
				g.drawLine(x1 + d, y1, x2 + d, y2);
			else
				g.drawLine(x1, y1 + d, x2, y2 + d);
		}
	}
}

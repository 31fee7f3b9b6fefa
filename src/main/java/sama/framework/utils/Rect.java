package sama.framework.utils;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle of width x height pixels from (x, y). The right and bottom edges are exclusive:
 * getRight() and getBottom() are the first column and row outside it.
 */
public class Rect {
	public int x, y, width, height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rect(Rect r) {
		this(r.x, r.y, r.width, r.height);
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public boolean inBounds(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/**
	 * The overlap with the given area as a new rectangle. Disjoint areas give a rectangle of zero
	 * width or height, never null.
	 */
	public Rect intersect(int ax, int ay, int awidth, int aheight) {
		int left = Math.max(x, ax);
		int top = Math.max(y, ay);
		int right = Math.min(x + width, ax + awidth);
		int bottom = Math.min(y + height, ay + aheight);
		return new Rect(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
	}

	/**
	 * Moves every edge inwards by d.
	 */
	public void shrink(int d) {
		x += d;
		y += d;
		width -= 2 * d;
		height -= 2 * d;
	}

	public void fillRect(Graphics g) {
		g.fillRect(x, y, width, height);
	}

	/**
	 * The outline on the outermost pixels of the rectangle, so it borders what fillRect covers.
	 */
	public void drawRect(Graphics g) {
		g.drawRect(x, y, width - 1, height - 1);
	}
}

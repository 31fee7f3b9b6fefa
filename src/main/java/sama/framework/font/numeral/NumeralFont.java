package sama.framework.font.numeral;

import javax.microedition.lcdui.Graphics;

import sama.framework.calendar.Date;
import sama.framework.font.GenericFarsiFont;

/**
 * Draws non-negative integers and dates from a digit strip whose subclass supplies twelve offsets:
 * ten digits, then the slash, then its end. Each draw copies one strip region from the inherited
 * img field to a top-left corner and returns its width. The number and date methods chain those
 * widths to place the next glyph. Both date alignments subtract running widths from a right edge.
 */
public abstract class NumeralFont extends GenericFarsiFont {

    public NumeralFont() {
        super((byte) -1);
    }

    public NumeralFont(int color) {
        super(color, (byte) -1);
    }

    /**
     * Returns the drawn width so the caller can step x past the slash.
     */
    public int drawSlash(Graphics g, int x, int y) {
        int i = 10;
        int w = regions[i + 1] - regions[i];
        g.drawRegion(img, regions[i], 0, w, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
        return w;
    }

    public int getSlashWidth() {
        // the slash glyph sits in the region after the ten digits
        return regions[11] - regions[10];
    }

    /**
     * i must be 0 to 10. Index 10 draws the slash, and 11 or more reads past the end of regions.
     */
    public int drawDigit(Graphics g, int x, int y, int i) {
        int w = regions[i+1] - regions[i];
        g.drawRegion(img, regions[i], 0, w, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
        return w;
    }

    /**
     * Sums digit widths from least to most significant, using n - (n/10)*10 as n % 10. For
     * example, 25 in HomaNumeral14 gives 9 + 6 = 15. Returns 0 for n <= 0, although drawNumber(0)
     * draws one glyph.
     */
    public int getWidth(int n) {
        int d, w = 0;
        while (n > 0) {
            d = n - ((n / 10) * 10);
            n /= 10;
            w += regions[d + 1] - regions[d];
        }
        return w;
    }

    /**
     * Draws the most significant digit first, subtracting 48 ('0') from each char to get its
     * index. n must not be negative, because '-' maps to index -3.
     */
    public void drawNumber(Graphics g, int x, int y, int n) {
        String s = String.valueOf(n);
        for (int i = 0; i < s.length(); i++) {
            x += drawDigit(g, x, y, s.charAt(i) - 48);
        }
    }

    /**
     * Measures with the shared HomaNumeral14 instance rather than this font, whichever subclass it
     * is called on.
     */
    public int getDateWidth(Date date) {
        HomaNumeral14 font = HomaNumeral14.getInstance();

        int w = font.getWidth(date.day);
        w += font.getWidth(date.month);
        w += font.getWidth(date.year);
        w += font.getSlashWidth() * 2;

        return w;
    }

    /**
     * x is the right edge, so the day goes rightmost and the line reads year/month/day. For
     * example, in HomaNumeral14 with x = 100 and day 5, the day starts at 91 and the 7-wide slash
     * at 84.
     */
    public void drawDateAlignRight(Graphics g, int x, int y, Date date) {
        int w = getWidth(date.day);
        drawNumber(g, x - w, y, date.day);
        w += getSlashWidth();
        drawSlash(g, x - w, y);
        w += getWidth(date.month);
        drawNumber(g, x - w, y, date.month);
        w += getSlashWidth();
        drawSlash(g, x - w, y);
        w += getWidth(date.year);
        drawNumber(g, x - w, y, date.year);
    }

    public void drawDateAlignLeft(Graphics g, int x, int y, Date date) {

        int w1 = getWidth(date.day);
        int w2 = w1 + getSlashWidth();
        int w3 = w2 + getWidth(date.month);
        int w4 = w3 + getSlashWidth();
        int w5 = w4 + getWidth(date.year);

        // Moving x to the right end of the whole date lets the right-aligned placement be reused,
        // and the year then starts exactly at the x passed in.
        x += w5;

        drawNumber(g, x - w1, y, date.day);
        drawSlash(g, x - w2, y);
        drawNumber(g, x - w3, y, date.month);

        drawSlash(g, x - w4, y);
        drawNumber(g, x - w5, y, date.year);
    }
}

/*
 * Draws one weekday title cut from a shared strip image; the constructor loads that image once
 * into a static field, and getWidth and drawWeekdayTitle pick the same column span from regions by
 * index 6 - startWeekday.
 */
package sama.framework.font.weekdays;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Config;

public class Weekdays
{
    private static Image img = null;
    private static int[] rgb = new int[1000];
    private int[] regions = {4, 15, 30, 41,
	    57, 67, 79, 96};

    public Weekdays()
	    throws IOException
    {
	if (img == null)
	    img = Image.createImage(Config.getScaledResource("/fonts/weekdays.png"));
    }

    public int getHeight()
    {
	return img.getHeight();
    }

    /**
     * startWeekday 6 gives i = 0 and width 15 - 4 = 11; startWeekday 0 gives i = 6 and width 96 -
     * 79 = 17.
     */
    public int getWidth(int startWeekday)
    {
	int i = 6 - startWeekday;
	return regions[i + 1] - regions[i];
    }

    public int drawWeekdayTitle(Graphics g, int x, int y, int startWeekday)
    {
	int i = 6 - startWeekday;
	int w = regions[i + 1] - regions[i];
	img.getRGB(rgb, 0, w, regions[i], 0, w, img.getHeight());
	g.drawRGB(rgb, 0, w, x, y, w, img.getHeight(), true);
	return w;
    }
}

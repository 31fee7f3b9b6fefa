/*
 * Holds one packed ARGB int, fixed at construction and returned unchanged by getRGB, plus three
 * shared preset instances.
 */
package sama.framework.graphics;

public class Color
{
    public static Color RED = new Color(0xFFFF0000);
    public static Color WHITE = new Color(0xFFFFFFFF);
    public static Color GRAY = new Color(0xFFCCCCCC);

    private final int color;

    public Color(int c)
    {
        color = c;
    }

    public Color darker()
    {
        return null;
    }

    public int getRGB()
    {
        return color;
    }

    public Color brighter()
    {
        return null;
    }
}

/*
 * Declares four static theme entry points taking a Graphics or sizes plus an Image; the render
 * methods have empty bodies and the create methods return null, so callers get no image.
 */
package sama.framework.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ThemeManager {
    public static void renderHorizontalTheme(Graphics g, int x, int y, int width, Image tmp, int lineLeft, int lineRight) {
    }

    public static Image createVerticalImageTheme(int height, Image tmp, int rightHeight, int leftHeight) {
        return null;
    }

    public static Image createHorizontalImageTheme(int width, Image tmp, int rightHeight, int leftHeight) {
        return null;
    }

    public static void renderVerticalTheme(Graphics g, int x, int y, int h, Image tmp, int topWidth, int bottomWidth) {
    }
}

/*
 * Exposes one static getImage lookup taking an icon path and a flag.
 */
package sama.framework.graphics;

import javax.microedition.lcdui.Image;

public class ImageProvidor
{

    public static Image getImage(String iconPath, boolean b)
    {
        return null;
    }
}

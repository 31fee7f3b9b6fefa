/*
 * Binds GenericEnglishFont to a size-20 Latin strip image: the constructors push this class's
 * boundary table and character list into the parent's fields. getImg returns the color-0 strip, or
 * a per-color recolored copy cached for reuse. getInstance keeps one shared instance whose color
 * each getInstance(int) call overwrites.
 */
package sama.framework.font.english;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class EngFont20 extends GenericEnglishFont {
    protected static Hashtable fontImgs;
    protected static Image blackImg = null;
    private static EngFont20 instance = null;
    /**
     * Left and right pixel edges of each glyph in the strip, so 88 values cover the 87 characters.
     * For example, 'A' spans 0 to 17, giving a width of 17.
     */
    private int[] regions = {
            0, 17, 31, 47, 65, 78, 91, 109, 126, 132, 142, 158, 170, 192, 209, 229, 243, 262, 276, 288, 303, 319,
            336, 359, 373, 389, 403, 416, 432, 444, 459, 472, 480, 495, 510, 515, 522, 536, 543, 565, 579, 595,
            610, 625, 634, 644, 654, 668, 682, 702, 714, 727, 740, 751, 766, 780, 794, 807, 822, 836, 849, 864,
            878, 886, 893, 899, 919, 932, 945, 968, 984, 996, 1003, 1010, 1019, 1035, 1045, 1052, 1059, 1065,
            1074, 1079, 1085, 1090, 1095, 1106, 1116, 1132
    };

    public EngFont20() {
        super((byte) 20);
        super.regions = regions;
        // The parent's public chars is hidden by the private field below, so it is assigned
        // explicitly; field initializers have run by now.
        super.chars = this.chars;
    }

    public EngFont20(int color) {
        super(color, (byte) 20);
        super.regions = regions;
        super.chars = this.chars;
    }

    /**
     * The color is forced to 0 only when the instance is first built; repeat calls leave the
     * current color alone.
     */
    public static EngFont20 getInstance() {
        if (instance == null) {
            instance = new EngFont20();
            instance.setColor(0);
        }
        return instance;
    }

    /**
     * Applies the color on every call, changing it for all code that holds the shared instance.
     */
    public static EngFont20 getInstance(int color) {
        if (instance == null) {
            instance = new EngFont20();
        }
        instance.setColor(color);
        return instance;
    }

    protected Image getBlackImg() throws IOException {
        if (blackImg == null) {
            blackImg = Image.createImage("/a/fonts/en20.png");
        }
        return blackImg;
    }


    @Override
    protected Image getImg(int color) throws IOException {
        // The color-0 strip is used as is. Other colors are converted once, cached statically by
        // color, and assigned to the inherited img field that drawLetter reads.
        if (color == 0) {
            return getBlackImg();
        } else {
            if (fontImgs == null) {
                fontImgs = new Hashtable();
            }
            img = (Image) fontImgs.get(new Integer(color));
            if (img != null) {
                return img;
            }
            img = createColoredImage(getBlackImg(), color);
            fontImgs.put(new Integer(color), img);
            return img;
        }
    }

    private String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdef"
            + "ghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}\'\":;.,/?=";
}

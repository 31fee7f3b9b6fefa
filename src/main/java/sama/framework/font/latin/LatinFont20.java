/*
 * Supplies the size-20 Latin bitmap font as a single shared instance whose offsets and character
 * list feed GenericEnglishFont. Glyphs are cut from one strip loaded from /a/fonts/la20.png into a
 * static field. Color 0 uses the strip unchanged. Every other color is tinted once by
 * createColoredImage and stored in a static table keyed by the color, so later requests skip the
 * tinting.
 */
package sama.framework.font.latin;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.english.GenericEnglishFont;

public class LatinFont20 extends GenericEnglishFont {

    /**
     * Loaded on first use and shared across all LatinFont20 objects.
     */
    protected static Image blackImg = null;
    private static LatinFont20 instance = null;
    /**
     * Holds tinted strips keyed by Integer color. Entries are added per new non-zero color and
     * never removed in this class.
     */
    protected static Hashtable fontImgs;

    public LatinFont20() {
        super((byte) 20);
        // Instance initializers for regions and chars run after super() and before this
        // assignment, so real arrays are passed up; the superclass constructor cannot use them.
        super.regions = regions;
        super.chars = chars;
    }

    public LatinFont20(int color) {
        super(color, (byte) 20);
        super.regions = regions;
        super.chars = chars;
    }

    /**
     * Applies color 0 only when the instance is first built. Otherwise it returns the instance
     * with its current color.
     */
    public static LatinFont20 getInstance() {
        if (LatinFont20.instance == null) {
            LatinFont20.instance = new LatinFont20();
            LatinFont20.instance.setColor(0);
        }
        return LatinFont20.instance;
    }

    /**
     * Creates the instance if needed, then always sets the color on that shared instance, changing
     * it for all callers.
     */
    public static LatinFont20 getInstance(int color) {
        if (LatinFont20.instance == null) {
            LatinFont20.instance = new LatinFont20();
        }
        LatinFont20.instance.setColor(color);
        return LatinFont20.instance;
    }

    /**
     * Holds 102 ascending offsets, starting at 5, against the 101 characters in chars; both must
     * change together.
     */
    private int[] regions = {5, 23, 41, 57, 74, 91, 109, 125, 142, 160, 173, 192, 200, 211, 225, 242, 256, 277, 295,
            313, 330, 347, 365, 380, 395, 406, 423, 441, 460, 476, 495, 513, 526, 541, 554, 567, 581, 593, 607, 621,
            631, 644, 656, 670, 684, 693, 701, 712, 725, 734, 751, 765, 779, 792, 807, 821, 832, 844, 855, 865, 878,
            892, 905, 922, 934, 947, 959, 971, 983, 993, 1016, 1030, 1043, 1064, 1083, 1097, 1108, 1117, 1128, 1145,
            1155, 1165, 1178, 1185, 1196, 1205, 1215, 1223, 1232, 1245, 1257, 1273, 1289, 1302, 1316, 1330, 1344, 1357,
            1372, 1385, 1398, 1412};

    private String chars = "A\u018fBC\u00c7DEFG\u011eH\u0130IJKLMNO\u00d6PQRS\u015eTU\u00dcVWXYZa\u0259bc\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";

    /**
     * An IOException from createImage leaves blackImg null, so a later call retries the load.
     */
    protected Image getBlackImg() throws IOException {
        if (blackImg == null) {
            //create font image
            blackImg = Image.createImage("/a/fonts/la20.png");
        }
        return blackImg;
    }

    @Override
    protected Image getImg(int color) throws IOException {
        Image result = null;

        // For example, getImg(0x00FF00) misses once, tints the strip and caches it under 65280;
        // every later call with that color returns the cached Image.
        if (color == 0) {
            result = getBlackImg();
        } else {
            if (fontImgs == null) {
                fontImgs = new Hashtable<Integer, Image>();
            }

            // Also writes the inherited img field. The color 0 branch leaves it untouched.
            img = (Image) fontImgs.get(new Integer(color));
            if (img != null) {
                result = img;
            } else {
                img = createColoredImage(getBlackImg(), color);
                fontImgs.put(new Integer(color), img);
                result = img;
            }
        }

        return result;
    }
}

/*
 * Supplies the size-12 Latin bitmap font as one shared instance that hands its glyph offsets and
 * character list to GenericEnglishFont. All glyphs come from a single image strip loaded from
 * /a/fonts/la12.png and kept in a static field. Color 0 uses that strip as it is. Any other color
 * gets a tinted copy from createColoredImage, built once and then cached in a static table keyed
 * by the color.
 */
package sama.framework.font.latin;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.english.GenericEnglishFont;

public class LatinFont12 extends GenericEnglishFont {

    /**
     * Loaded at most once and shared by every LatinFont12 object, including any created outside
     * getInstance.
     */
    protected static Image blackImg = null;
    private static LatinFont12 instance = null;
    /**
     * Created on the first non-zero color request. Nothing in this class removes entries, so it
     * keeps one image for each distinct color ever asked for.
     */
    protected static Hashtable fontImgs;

    public LatinFont12() {
        super((byte) 12);
        // Field initializers run after super() returns and before this line, so regions and chars
        // are already filled here; the superclass constructor itself cannot see them.
        super.regions = regions;
        super.chars = chars;
    }

    public LatinFont12(int color) {
        super(color, (byte) 12);
        super.regions = regions;
        super.chars = chars;
    }

    /**
     * Sets color 0 only when it creates the instance. Later calls return it with whatever color
     * the last getInstance(int) applied.
     */
    public static LatinFont12 getInstance() {
        if (LatinFont12.instance == null) {
            LatinFont12.instance = new LatinFont12();
            LatinFont12.instance.setColor(0);
        }
        return LatinFont12.instance;
    }

    /**
     * Always applies the color to the one shared instance, so it changes the color for every
     * earlier caller too.
     */
    public static LatinFont12 getInstance(int color) {
        if (LatinFont12.instance == null) {
            LatinFont12.instance = new LatinFont12();
        }
        LatinFont12.instance.setColor(color);
        return LatinFont12.instance;
    }

    /**
     * Holds 102 ascending offsets into the strip, one more than the 101 characters in chars;
     * change the two together.
     */
    private int[] regions = {3, 14, 25, 36, 47, 58, 69, 79, 91, 101, 110, 123, 128, 135, 144, 154, 163, 177, 188, 200,
            212, 222, 234, 243, 253, 260, 271, 282, 294, 304, 317, 328, 337, 346, 355, 363, 372, 380, 388, 397, 403,
            412, 420, 428, 437, 443, 448, 455, 464, 470, 481, 489, 498, 507, 516, 525, 533, 540, 547, 553, 562, 571,
            579, 590, 598, 606, 613, 621, 629, 635, 649, 659, 667, 680, 693, 702, 710, 716, 722, 732, 738, 747, 753,
            758, 765, 771, 777, 783, 788, 796, 804, 814, 824, 832, 841, 850, 859, 868, 878, 886, 895, 903};

    private String chars = "A\u018fBC\u00c7DEFG\u011eH\u0130IJKLMNO\u00d6PQRS\u015eTU\u00dcVWXYZa\u0259bc\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";

    /**
     * If Image.createImage throws IOException, blackImg stays null, so the next call tries the
     * load again.
     */
    protected Image getBlackImg() throws IOException {
        if (blackImg == null) {
            //create font image
            blackImg = Image.createImage("/a/fonts/la12.png");
        }
        return blackImg;
    }

    @Override
    protected Image getImg(int color) throws IOException {
        Image result = null;

        // For example, getImg(0xFF0000) first misses the cache, tints the base strip and stores it
        // under 16711680; the next call returns that same Image.
        if (color == 0) {
            result = getBlackImg();
        } else {
            if (fontImgs == null) {
                fontImgs = new Hashtable<Integer, Image>();
            }

            // Also leaves the result in the inherited img field; the color 0 branch does not
            // update img.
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

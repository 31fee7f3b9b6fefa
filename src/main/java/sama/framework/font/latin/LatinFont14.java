/*
 * Supplies the size-14 Latin bitmap font as one shared instance whose glyph offsets and character
 * list are passed to GenericEnglishFont. Every glyph is cut from one strip loaded from
 * /a/fonts/la14.png and held in a static field. Color 0 draws straight from that strip. Other
 * colors use a tinted copy made once by createColoredImage and cached in a static table keyed by
 * the color.
 */
package sama.framework.font.latin;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.english.GenericEnglishFont;

public class LatinFont14 extends GenericEnglishFont {

    /**
     * Shared by all LatinFont14 objects and loaded at most once.
     */
    protected static Image blackImg = null;
    private static LatinFont14 instance = null;
    /**
     * Filled lazily with one tinted image per distinct non-zero color. No entry is ever removed
     * here, so the table grows with the number of colors used.
     */
    protected static Hashtable fontImgs;

    public LatinFont14() {
        super((byte) 14);
        // Instance field initializers have already run when this executes, because they run right
        // after super(); the superclass constructor body never sees these arrays.
        super.regions = regions;
        super.chars = chars;
    }

    public LatinFont14(int color) {
        super(color, (byte) 14);
        super.regions = regions;
        super.chars = chars;
    }

    /**
     * Sets color 0 only on first creation. A later call keeps any color that getInstance(int) set
     * in the meantime.
     */
    public static LatinFont14 getInstance() {
        if (LatinFont14.instance == null) {
            LatinFont14.instance = new LatinFont14();
            LatinFont14.instance.setColor(0);
        }
        return LatinFont14.instance;
    }

    /**
     * Recolors the single shared instance on every call, which also affects every other holder of
     * it.
     */
    public static LatinFont14 getInstance(int color) {
        if (LatinFont14.instance == null) {
            LatinFont14.instance = new LatinFont14();
        }
        LatinFont14.instance.setColor(color);
        return LatinFont14.instance;
    }

    /**
     * Contains 102 ascending strip offsets against the 101 characters of chars; keep both in step
     * when editing.
     */
    private int[] regions = {3, 18, 32, 45, 59, 72, 87, 100, 114, 127, 139, 154, 160, 169, 180, 193, 204, 222, 236, 250,
            264, 277, 292, 304, 317, 325, 338, 353, 368, 380, 396, 410, 420, 433, 444, 453, 464, 474, 485, 496, 505,
            515, 524, 536, 546, 554, 560, 569, 580, 587, 601, 612, 623, 634, 645, 656, 666, 675, 684, 692, 703, 714,
            724, 737, 747, 758, 767, 777, 786, 794, 812, 824, 834, 851, 866, 878, 886, 893, 902, 915, 924, 933, 942,
            948, 956, 964, 972, 978, 985, 995, 1005, 1019, 1031, 1040, 1052, 1063, 1075, 1085, 1097, 1108, 1119, 1130};

    private String chars = "A\u018fBC\u00c7DEFG\u011eH\u0130IJKLMNO\u00d6PQRS\u015eTU\u00dcVWXYZa\u0259bc\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";

    /**
     * A failed load throws IOException and leaves blackImg null, so the load is retried on the
     * next call.
     */
    protected Image getBlackImg() throws IOException {
        if (blackImg == null) {
            //create font image
            blackImg = Image.createImage("/a/fonts/la14.png");
        }
        return blackImg;
    }

    @Override
    protected Image getImg(int color) throws IOException {
        Image result = null;

        // For example, the first getImg(255) builds a tinted copy and caches it under 255; repeat
        // calls reuse it without tinting again.
        if (color == 0) {
            result = getBlackImg();
        } else {
            if (fontImgs == null) {
                fontImgs = new Hashtable<Integer, Image>();
            }

            // Also assigns the inherited img field. The color 0 path leaves img as it was.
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

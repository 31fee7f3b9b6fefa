/*
 * Supplies digit and slash glyphs for NumeralFont's drawing methods from one strip loaded from
 * /a/fonts/nh12w.png, through a shared instance. Color 16777215 draws straight from the loaded
 * strip. Every other color, including the 0 set by the no-arg constructor, gets a tinted copy
 * built once and cached in a static table. The text encode and decode overrides yield no codes, so
 * numbers are drawn only through NumeralFont's digit methods.
 */
package sama.framework.font.numeral;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.utils.Content;

public class HomaNumeral12 extends NumeralFont {

    protected static Image whiteImg = null;
    private static HomaNumeral12 instance = null;
    protected static Hashtable fontImgs;

    public HomaNumeral12() {
        super();
        super.regions = regions;
        // Only the no-arg constructor sets 0 here. getInstance() relies on this and never sets a
        // color itself.
        this.setColor(0);
    }

    public HomaNumeral12(int color) {
        super(color);
        super.regions = regions;
    }

    public static HomaNumeral12 getInstance() {
        if (HomaNumeral12.instance == null) {
            HomaNumeral12.instance = new HomaNumeral12();
        }
        return HomaNumeral12.instance;
    }

    public static HomaNumeral12 getInstance(int color) {
        if (HomaNumeral12.instance == null) {
            // Whichever branch runs, the color is set again just below, so the instance always
            // ends with the requested color.
            HomaNumeral12.instance = new HomaNumeral12(color);
        }
        HomaNumeral12.instance.setColor(color);
        return HomaNumeral12.instance;
    }

    /**
     * Digit d spans regions[d] to regions[d+1], and the slash spans regions[10] to regions[11].
     * For example, digit 1 is 0x0A - 0x06 = 4 wide and the slash is 0x4B - 0x43 = 8 wide.
     */
    private int[] regions = {
        0x01, 0x06, 0x0A, 0x10, 0x18, 0x1F, 0x27, 0x2D, 0x35, 0x3D, 0x43, 0x4B
    };

    protected Image getWhiteImg() throws IOException {
        if (whiteImg == null) {
            //create font image
            whiteImg = Image.createImage("/a/fonts/nh12w.png");
        }
        // Loaded at most once per class and shared by every HomaNumeral12 object.
        return whiteImg;
    }

    @Override
    protected Image getImg(int color) throws IOException {
        Image result = null;

        if (color == 16777215) {
            result = getWhiteImg();
        } else {
            if (fontImgs == null) {
                fontImgs = new Hashtable<Integer, Image>();
            }

            // Also stores the image in the inherited img field, which NumeralFont's drawing
            // methods read; the 16777215 branch leaves img unchanged.
            img = (Image) fontImgs.get(new Integer(color));
            if (img != null) {
                result = img;
            } else {
                img = createColoredImage(getWhiteImg(), color);
                fontImgs.put(new Integer(color), img);
                result = img;
            }
        }

        return result;
    }

    /**
     * Returns null for any input, so a caller must not index the result without checking.
     */
    @Override
    public short[] encodeString(StringBuffer string) {
        return null;
    }

    @Override
    public short[] encodeString(StringBuffer s, boolean doCheck) {
        return null;
    }

    @Override
    public short[] encodeStringWithEnglish(String s) {
        return null;
    }

    /**
     * Returns a new empty buffer whatever the content or index range.
     */
    @Override
    public StringBuffer decodeString(Content content, int firstIndex, int lastIndex) {
        return new StringBuffer();
    }
}

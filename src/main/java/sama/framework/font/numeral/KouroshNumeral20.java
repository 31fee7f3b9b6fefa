/*
 * Supplies size-20 digit and slash glyphs for NumeralFont from one strip loaded from
 * /a/fonts/nk20.png, through a shared instance. Color 16777215 draws directly from the loaded
 * strip. Every other color, including the 0 given by the no-arg constructor, gets a tinted copy
 * made once and cached in a static table keyed by the color. The text encode and decode overrides
 * return no codes, so only the digit drawing methods apply.
 */
package sama.framework.font.numeral;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.utils.Content;

public class KouroshNumeral20 extends NumeralFont {

    protected static Image whiteImg = null;
    private static KouroshNumeral20 instance = null;
    protected static Hashtable fontImgs;

    public KouroshNumeral20() {
        super();
        super.regions = regions;
        // Only the no-arg path sets color 0, and getInstance() relies on that.
        this.setColor(0);
    }

    public KouroshNumeral20(int color) {
        super(color);
        super.regions = regions;
    }

    public static KouroshNumeral20 getInstance() {
        if (KouroshNumeral20.instance == null) {
            KouroshNumeral20.instance = new KouroshNumeral20();
        }
        return KouroshNumeral20.instance;
    }

    public static KouroshNumeral20 getInstance(int color) {
        if (KouroshNumeral20.instance == null) {
            // The requested color is set again below, so it holds whether or not the instance
            // already existed.
            KouroshNumeral20.instance = new KouroshNumeral20(color);
        }
        KouroshNumeral20.instance.setColor(color);
        return KouroshNumeral20.instance;
    }

    /**
     * Digit d spans regions[d] to regions[d+1], and the slash spans regions[10] to regions[11].
     * For example, digit 0 is 0x0C - 0x01 = 11 wide and the slash is 0x97 - 0x8C = 11 wide.
     */
    private int[] regions = {
        0x01, 0x0C, 0x16, 0x25, 0x35, 0x41, 0x4E, 0x5D, 0x6D, 0x7E, 0x8C, 0x97
    };

    protected Image getWhiteImg() throws IOException {
        if (whiteImg == null) {
            //create font image
            whiteImg = Image.createImage("/a/fonts/nk20.png");
        }
        // Loaded once on first use and shared by every KouroshNumeral20 object.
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

            // Also assigns the inherited img field read by NumeralFont's drawing methods; the
            // 16777215 branch leaves img as it was.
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
     * Returns null whatever the input, so callers must check before using the result.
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
     * Returns a new empty buffer regardless of content and indices.
     */
    @Override
    public StringBuffer decodeString(Content content, int firstIndex, int lastIndex) {
        return new StringBuffer();
    }
}

/*
 * Supplies digit and slash glyphs for NumeralFont from one strip loaded from /a/fonts/nh14w.png,
 * through a shared instance. NumeralFont.getDateWidth also measures with this singleton, so date
 * measurement creates it on demand. Color 16777215 returns the loaded strip as it is. Any other
 * color, including the default 0, uses a tinted copy cached once per color. The text encoding
 * overrides produce no codes.
 */
package sama.framework.font.numeral;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.utils.Content;

public class HomaNumeral14 extends NumeralFont {

    protected static Image whiteImg = null;
    private static HomaNumeral14 instance = null;
    protected static Hashtable fontImgs;

    public HomaNumeral14() {
        super();
        super.regions = regions;
        // Only this constructor sets color 0. getInstance() depends on it and sets no color
        // itself.
        this.setColor(0);
    }

    public HomaNumeral14(int color) {
        super(color);
        super.regions = regions;
    }

    public static HomaNumeral14 getInstance() {
        if (HomaNumeral14.instance == null) {
            HomaNumeral14.instance = new HomaNumeral14();
        }
        return HomaNumeral14.instance;
    }

    public static HomaNumeral14 getInstance(int color) {
        if (HomaNumeral14.instance == null) {
            // The color is applied again just below, so a new or existing instance always ends
            // with the requested color.
            HomaNumeral14.instance = new HomaNumeral14(color);
        }
        HomaNumeral14.instance.setColor(color);
        return HomaNumeral14.instance;
    }

    /**
     * Digit d covers regions[d] to regions[d+1], and the slash covers regions[10] to regions[11].
     * For example, digit 0 is 0x07 - 0x01 = 6 wide and the slash is 0x55 - 0x4E = 7 wide.
     */
    private int[] regions = {
        0x01, 0x07, 0x0C, 0x12, 0x1B, 0x24, 0x2D, 0x34, 0x3E, 0x47, 0x4E, 0x55
    };

    protected Image getWhiteImg() throws IOException {
        if (whiteImg == null) {
            //create font image
            whiteImg = Image.createImage("/a/fonts/nh14w.png");
        }
        // The strip is loaded on first use and shared by all instances.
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

            // Also leaves the tinted image in the inherited img field used by NumeralFont's
            // drawing methods; the 16777215 branch does not touch img.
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
     * Produces null for every input; draw numbers with drawNumber or drawDigit instead.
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
     * Always hands back a fresh empty buffer, ignoring the content and the range.
     */
    @Override
    public StringBuffer decodeString(Content content, int firstIndex, int lastIndex) {
        return new StringBuffer();
    }
}

/*
 * Supplies a bitmap font built on GenericFarsiFont. A lazily created shared instance hands its
 * character table, four-entry code table and region offsets to the base class. StringEncoder and
 * StringDecoder do all text conversion, using those tables with the fixed arguments 39 and 49.
 * Glyph pixels come from one black PNG resource loaded on first use; other colors are derived from
 * it once and kept in a static per-color cache.
 */
package sama.framework.font.alpha;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.StringDecoder;
import sama.framework.font.StringEncoder;
import sama.framework.utils.Content;

public class Lotus20 extends GenericFarsiFont {
    /**
     * Colored images for this class only, keyed by Integer color; created on the first non-zero
     * color request and never cleared, so it gains one entry per distinct color.
     */
    protected static Hashtable fontImgs;
    /**
     * Shared by every Lotus20 instance; stays null until getBlackImg succeeds, so a failed load is
     * retried on the next call.
     */
    protected static Image blackImg = null;
    private static Lotus20 instance = null;
    /**
     * Ascending offsets installed as the base class's regions. Field initializers run only after
     * super(...) returns, which is why each constructor copies this array into super.regions
     * afterwards.
     */
    private int[] regions = new int[]{8, 14, 22, 31, 37, 45, 52, 59, 65, 73, 80, 87, 94, 100, 120, 132, 145, 150, 159, 167, 176,
            185, 192, 198, 204, 218, 232, 241, 249, 256, 269, 282, 296, 302, 314, 327, 339, 354, 366, 378, 392, 404,
            417, 430, 441, 447, 453, 472, 490, 497, 505, 522, 541, 549, 557, 574, 593, 600, 611, 622, 634, 646, 654,
            668, 680, 693, 705, 711, 717, 735, 750, 762, 772, 786, 796, 804, 809, 826, 841, 855, 868, 894, 916, 931,
            942, 968, 989, 999, 1007, 1025, 1042, 1051, 1058, 1085, 1108, 1119, 1131, 1146, 1165, 1177, 1189, 1204,
            1223, 1238, 1252, 1272, 1290, 1304, 1318, 1338, 1356, 1377, 1396, 1429, 1460, 1481, 1500, 1534, 1565, 1581,
            1597, 1625, 1652, 1668, 1683, 1712, 1738, 1751, 1762, 1774, 1785, 1798, 1808, 1823, 1833, 1848, 1858, 1875,
            1892, 1910, 1933, 1951, 1968, 1986, 2009, 2027, 2043, 2062, 2084, 2102, 2118, 2137, 2160, 2167, 2174, 2198,
            2221, 2227, 2234, 2259, 2282, 2288, 2295, 2320, 2343, 2349, 2354, 2379, 2402, 2410, 2415, 2424, 2431, 2439,
            2445, 2454, 2462, 2463, 2477, 2496, 2511, 2530, 2544, 2563};
    /**
     * Four entries per character of chars, in the same order: 84 characters, 336 entries. For
     * example, the character at index 3 owns 169, 168, 168, 169. From the digit 0 at index 40
     * onward, every group is 172 three times followed by its own value.
     */
    private short[] codes = new short[]{175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164,
            166, 167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146,
            147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131,
            129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111,
            110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87,
            86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65,
            63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46,
            43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172,
            172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172,
            172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26,
            172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172,
            172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172,
            172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9,
            172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3,
            172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1};
    /**
     * Characters the tables cover; position i here pairs with codes[4*i] to codes[4*i+3].
     */
    private String chars = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

    public Lotus20() {
        super((byte) 20);
        super.regions = regions;
        // la and _la equal the first two codes of chars index 29, and _alef is a code of index 3;
        // keep them in step when editing codes.
        handleLA = true;
        la = 75;
        _la = 74;
        _alef = 168;
        _alefHamze = 172;
        _alefhamze = 8;
        la_index = 177;
    }

    /**
     * Same setup as the no-argument constructor except that color is passed to the base; keep both
     * bodies alike.
     */
    public Lotus20(int color) {
        super(color, (byte) 20);
        super.regions = regions;
        handleLA = true;
        la = 75;
        _la = 74;
        _alef = 168;
        _alefHamze = 172;
        _alefhamze = 8;
        la_index = 177;
    }
    /**
     * Creates the shared instance with color 0 on first call only; an existing instance keeps
     * whatever color an earlier getInstance(int) set.
     */
    public static Lotus20 getInstance() {
        if (instance == null)
            instance = new Lotus20(0);
        return instance;
    }

    public static Lotus20 getInstance(int color) {
        if (instance == null)
            instance = new Lotus20(color);
        // Applied on every call, so all holders of the shared font see the latest caller's color.
        instance.setColor(color);
        return instance;
    }

    /**
     * An IOException from a missing or unreadable resource propagates and leaves blackImg null.
     */
    protected Image getBlackImg() throws IOException {
        if (blackImg == null)
            blackImg = Image.createImage("/assets/fonts/l20b.png");
        return blackImg;
    }

    @Override
    public short[] encodeStringWithEnglish(String str) {
        // A null str throws NullPointerException in the StringBuffer constructor before any
        // encoding happens.
        return StringEncoder.encodeStringWithEnglish(chars, codes, 39, 49, new StringBuffer(str));
    }

    @Override
    public short[] encodeString(StringBuffer sb) {
        // Uses the same tables and constants 39 and 49 as every other encode and decode call here;
        // changing them in one call alone would make them disagree.
        return StringEncoder.encodeString(chars, codes, 39, 49, sb);
    }

    @Override
    public short[] encodeString(StringBuffer sb, boolean doCheck) {
        return StringEncoder.encodeString(chars, codes, 39, 49, sb, doCheck);
    }

    @Override
    protected Image getImg(int color) throws IOException {
        // Color 0 bypasses the cache and returns the black image itself, so no recolored copy is
        // made for it.
        if (color == 0){
            return getBlackImg();
        }
        if (fontImgs == null)
            fontImgs = new Hashtable();
        // Also stores into the inherited img field, which therefore holds the image from the
        // latest lookup.
        img = (Image) fontImgs.get(new Integer(color));
        if (img == null) {
            // Recolors only on a cache miss: asking twice for 0xFF0000 recolors once; the second
            // call is a Hashtable hit.
            img = createColoredImage(getBlackImg(), color);
            Integer z = new Integer(color);
            fontImgs.put(z, img);
        }
        return img;
    }

    @Override
    public StringBuffer decodeString(Content c, int start, int stop) {
        // Converts the given range of c back to text with the same tables and constants used for
        // encoding.
        return StringDecoder.decodeString(chars, codes, 39, 49, c, start, stop);
    }
}

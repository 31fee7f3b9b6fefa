/*
 * Supplies a size-20 Arabic-script bitmap font as one shared instance. Glyphs are cut from a
 * single color-0 strip image, and recolored copies are cached per color. Text is turned into glyph
 * codes and back by handing this class's chars and codes tables to the shared StringEncoder and
 * StringDecoder helpers. The constructors pass the size up to GenericFarsiFont, then set the
 * boundary table and the handleLA and index fields that the class inherits. getImg overrides the
 * superclass hook that returns the strip in a given color.
 */
package sama.framework.font.alpha.arabic;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.StringDecoder;
import sama.framework.font.StringEncoder;
import sama.framework.utils.Content;

public class ArabicLotus20 extends GenericFarsiFont {
    /**
     * Recolored strips keyed by an Integer color value. The field is static, so every instance of
     * this class shares it, and it is created on the first request for a nonzero color.
     */
    protected static Hashtable fontImgs;
    /**
     * The strip in color 0, loaded once from the jar resource. If loading throws, the field stays
     * null and the next call tries again.
     */
    protected static Image blackImg = null;
    private static ArabicLotus20 instance = null;
    /**
     * Ascending x offsets of glyph boundaries within the strip image, handed to the superclass by
     * both constructors.
     */
    private int[] regions = {
            8, 14, 22, 31, 37, 45, 52, 59, 65, 73, 80, 87, 94, 100, 120, 132, 145, 150,
            159, 167, 176, 185, 192, 198, 204, 218, 232, 241, 249, 256, 269, 282, 296,
            302, 314, 327, 339, 354, 366, 378, 392, 404, 417, 430, 441, 447, 453, 472,
            490, 497, 505, 523, 543, 550, 558, 576, 594, 603, 614, 625, 637, 649, 657,
            671, 683, 696, 708, 714, 720, 738, 753, 765, 775, 789, 799, 807, 812, 829,
            844, 858, 871, 897, 919, 934, 948, 969, 992, 1002, 1010, 1028, 1045, 1054,
            1061, 1088, 1111, 1122, 1134, 1149, 1168, 1180, 1192, 1207, 1226, 1241, 1255,
            1275, 1293, 1307, 1321, 1341, 1359, 1380, 1399, 1432, 1463, 1484, 1503, 1537,
            1568, 1584, 1600, 1628, 1655, 1671, 1686, 1715, 1741, 1754, 1765, 1777, 1788,
            1801, 1811, 1826, 1836, 1851, 1861, 1878, 1895, 1913, 1936, 1954, 1971, 1989,
            2012, 2030, 2046, 2065, 2087, 2105, 2121, 2140, 2163, 2170, 2177, 2201, 2224,
            2230, 2237, 2262, 2285, 2291, 2298, 2323, 2346, 2352, 2357, 2382, 2405, 2413,
            2418, 2427, 2434, 2442, 2448, 2457, 2465, 2466, 2480, 2499, 2514, 2533, 2547,
            2566
    };

    public ArabicLotus20() {
        super((byte) 20);
        // Instance field initializers have already run once super(...) returns, so regions is
        // filled by this point.
        super.regions = regions;

        // Inherited flag and glyph index fields for this font's strip. Both constructors set the
        // same values, so a change must be made in each.
        handleLA = true;
        la = 75;
        _la = 74;

        _alef = 168;
        _alefHamze = 172;
        _alefhamze = 8;
        la_index = 177;
    }

    public ArabicLotus20(int color) {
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
     * Creates the singleton in color 0 on first use. Later calls return it with whatever color was
     * last set; they do not reset it to 0.
     */
    public static ArabicLotus20 getInstance() {
        if (instance == null) {
            instance = new ArabicLotus20(0);
        }
        return instance;
    }

    /**
     * Creates the singleton on first use, then always applies the requested color. Every caller of
     * either getInstance therefore sees the color set by the most recent call here.
     */
    public static ArabicLotus20 getInstance(int color) {
        if (instance == null) {
            instance = new ArabicLotus20(color);
        }
        instance.setColor(color);
        return instance;
    }

    protected Image getBlackImg() throws IOException {
        if (blackImg == null) {
            blackImg = Image.createImage("/a/fonts/ar/l20b.png");
        }
        return blackImg;
    }

    @Override
    public short[] encodeStringWithEnglish(String s) {
        // All three encoders and the decoder pass the same 39 and 49 to the shared helpers, so
        // keep them identical across these methods.
        return StringEncoder.encodeStringWithEnglish(chars, codes, 39, 49, new StringBuffer(s));
    }

    @Override
    public short[] encodeString(StringBuffer s) {
        return StringEncoder.encodeString(chars, codes, 39, 49, s);
    }

    @Override
    public short[] encodeString(StringBuffer s, boolean doCheck) {
        return StringEncoder.encodeString(chars, codes, 39, 49, s, doCheck);
    }


    @Override
    protected Image getImg(int color) throws IOException {
        // Color 0 returns the loaded strip directly. Any other color is built once with
        // createColoredImage from that strip and then reused from fontImgs.
        if (color == 0) {
            return getBlackImg();
        } else {
            if (fontImgs == null) {
                fontImgs = new Hashtable();
            }
            // The lookup result is stored in the inherited img field as well as being returned.
            img = (Image) fontImgs.get(new Integer(color));
            if (img != null) {
                return img;
            }
            img = createColoredImage(getBlackImg(), color);
            fontImgs.put(new Integer(color), img);
            return img;
        }
    }

    @Override
    public StringBuffer decodeString(Content content, int firstIndex, int lastIndex) {
        return StringDecoder.decodeString(chars, codes, 39, 49, content, firstIndex, lastIndex);
    }

    /**
     * Glyph code table passed together with chars to every encode and decode call. The first block
     * is laid out in groups of four, and the later block repeats 172 in the first three slots of
     * each group.
     */
    private short[] codes = {
            175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164, 166, 167, 161, 160, 162, 163,
            157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146, 147, 141, 140, 142, 143, 137, 136, 138, 139,
            135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131, 129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125,
            119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101,
            95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73,
            67, 66, 68, 69, 65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51,
            45, 44, 46, 47, 45, 44, 46, 43,

            172, 172, 172, 33,
            172, 172, 172, 34,
            172, 172, 172, 35,
            172, 172, 172, 36,
            172, 172, 172, 37,
            172, 172, 172, 38,
            172, 172, 172, 39,
            172, 172, 172, 40,
            172, 172, 172, 41,
            172, 172, 172, 42,
            172, 172, 172, 32,
            172, 172, 172, 31,
            172, 172, 172, 30,
            172, 172, 172, 29,
            172, 172, 172, 28,
            172, 172, 172, 27,
            172, 172, 172, 26,
            172, 172, 172, 25,
            172, 172, 172, 24,
            172, 172, 172, 23,
            172, 172, 172, 22,
            172, 172, 172, 21,
            172, 172, 172, 20,
            172, 172, 172, 19,
            172, 172, 172, 18,
            172, 172, 172, 17,
            172, 172, 172, 16,
            172, 172, 172, 15,
            172, 172, 172, 14,
            172, 172, 172, 13,
            172, 172, 172, 12,
            172, 172, 172, 11,
            172, 172, 172, 10,
            172, 172, 172, 9,
            172, 172, 172, 8,
            172, 172, 172, 7,
            172, 172, 172, 6,
            172, 172, 172, 5,
            172, 172, 172, 4,
            172, 172, 172, 3,
            172, 172, 172, 2,
            172, 172, 172, 1,
            172, 172, 172, 0,
            172, 172, 172, -1,

    };


    /**
     * Characters the shared helpers look up, passed with codes. It holds Arabic-script letters,
     * digits, punctuation, combining marks and a few Latin letters.
     */
    private String chars = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u0621012345678"
            + "9:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f\'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

}

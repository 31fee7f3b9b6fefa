/*
 * Renders Farsi text, digits, punctuation, diacritics and the Latin letters a to f at size 15 by
 * mapping each character to glyph indices and drawing the glyphs from one bitmap. The constructors
 * hand the regions table to the superclass. The encode and decode methods pass the chars and codes
 * tables, with the fixed bounds 39 and 49, to StringEncoder and StringDecoder, so both directions
 * read the same lookup tables. getImg supplies the bitmap: it loads the black image once and keeps
 * one recolored copy per other color in static fields shared by every Homa15 object.
 */
package sama.framework.font.alpha;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.StringDecoder;
import sama.framework.font.StringEncoder;
import sama.framework.utils.Content;

/**
 * Objects built with the public constructors bypass the shared instance but still share the static
 * image cache below.
 */
public class Homa15 extends GenericFarsiFont {
    /**
     * Keys are Integer colors and values are recolored images; getImg creates the table on the
     * first non-zero color and nothing here ever removes an entry.
     */
    protected static Hashtable fontImgs; //List of different color images, ...
    /**
     * Loaded lazily by getBlackImg and also used as the source image for every entry in fontImgs.
     */
    protected static Image blackImg = null; //Just a black image.
    /**
     * Set by whichever getInstance overload runs first; later calls of either form return this
     * same object.
     */
    private static Homa15 instance = null;

    public Homa15() {
        // The value 15 goes to the superclass as a byte, and the color is left to that
        // constructor.
        super((byte) 15);

        // This class's field initializers, regions, codes and chars among them, run right after
        // super(...) returns, so regions is already filled here. The superclass constructor runs
        // before them and cannot see these tables. The super qualifier is needed because the
        // private regions field of this class hides the inherited field of the same name.
        super.regions = regions;
    }

    public Homa15(int color) {
        // Same as the no-argument constructor except that the color is passed on to the
        // superclass.
        super(color, (byte) 15);

        super.regions = regions;
    }

    /**
     * This overload never changes the color. After getInstance(0xFF0000), a later getInstance()
     * returns the same object, still set to 0xFF0000 rather than 0x0.
     */
    public static Homa15 getInstance() {
        if (instance == null) {
            instance = new Homa15(0x0);
        }
        return instance;
    }

    public static Homa15 getInstance(int color) {
        if (instance == null) {
            instance = new Homa15(color);
        }
        // Runs on every call, including the first, where the constructor has just received the
        // same color, so the returned object always carries the color of the latest call.
        instance.setColor(color);
        return instance;
    }

    protected Image getBlackImg() throws IOException {
        if (blackImg == null) {
            // Image.createImage throws IOException when the resource cannot be read; blackImg then
            // stays null, so the next call tries the load again.
            blackImg = Image.createImage("/assets/fonts/h15b.png");
        }
        return blackImg;
    }

    /**
     * By this method you can encode a String and use it in drawString(short[], ...) method.
     *
     * @param s The string to be encoded
     * @return Encoded string.
     */
    @Override
    public short[] encodeStringWithEnglish(String s) {
        // 39 and 49 are the positions in chars of U+0621 and of the digit 9, the last
        // Arabic-script entry and the last digit.
        return StringEncoder.encodeStringWithEnglish(chars, codes, 39, 49, new StringBuffer(s));
    }

    /**
     * By this method you can encode a String and use it in drawString(short[], ...) method.
     *
     * @param s The string to be encoded.
     * @return Encoded string.
     */
    @Override
    public short[] encodeString(StringBuffer s) {
        // Every encode overload and decodeString pass the same chars, codes and bounds, so
        // changing one of these calls alone would leave it out of step with the others.
        return StringEncoder.encodeString(chars, codes, 39, 49, s);
    }

    /**
     * Wraps the String in a new StringBuffer and takes the one-argument StringBuffer path.
     */
    @Override
    public short[] encodeString(String s) {
        return encodeString(new StringBuffer(s));
    }

    /**
     * By this method you can encode a String and use it in drawString(short[], ...) method.
     * You should set doCheck param to false if the specified string is certainly a farsi string.
     *
     * @param s       The string to be encoded.
     * @param doCheck If this param was set to false then this method do not check the chars and assume s as a string
     *                which does not contains any english characters!
     * @return Encoded string.
     */
    @Override
    public short[] encodeString(StringBuffer s, boolean doCheck) {
        // Same tables and bounds as the one-argument form; only doCheck is added.
        return StringEncoder.encodeString(chars, codes, 39, 49, s, doCheck);
    }

    @Override
    protected Image getImg(int color) throws IOException {
        // Only the exact int 0 takes the black path. Any other value, including 0xFF000000 with
        // its alpha byte set, goes through the cache and gets its own recolored copy.
        if (color == 0x000000) {
            return getBlackImg();
        } else {
            if (fontImgs == null) {
                fontImgs = new Hashtable();
            }
            // The result is stored in the inherited img field, so that field ends up holding the
            // image for the last non-zero color requested.
            img = (Image) fontImgs.get(new Integer(color));
            if (img != null) return img;
            // On a miss the black image is loaded if needed and then recolored; an IOException
            // here leaves no cache entry for this color.
            img = createColoredImage(getBlackImg(), color);
            // A fresh Integer is fine as the key because Hashtable matches keys with equals, so
            // the lookup above finds this entry next time.
            fontImgs.put(new Integer(color), img);
            return img;
        }
    }


    @Override
    public StringBuffer decodeString(Content content, int firstIndex, int lastIndex) {
        // Text is read back through the same chars, codes and bounds that the encoders use.
        return StringDecoder.decodeString(chars, codes, 39, 49, content, firstIndex, lastIndex);
    }

    // Glyph regions in the font image.
    private int[] regions = {0, 14, 22, 29, 36, 43, 48, 54, 56, 64, 70, 76, 83, 87, 92, 98, 107, 112, 121, 130, 136,
            142, 147, 151, 156, 163, 170, 175, 181, 192, 203, 213, 224, 229, 236, 243, 253, 267, 282, 294, 306, 320,
            334, 344, 351, 357, 363, 377, 389, 396, 403, 416, 428, 435, 442, 455, 467, 476, 485, 494, 506, 517, 526,
            535, 544, 553, 561, 567, 573, 587, 600, 612, 624, 638, 649, 654, 660, 675, 688, 699, 708, 727, 743, 754,
            764, 783, 800, 808, 819, 834, 848, 856, 866, 884, 901, 914, 924, 937, 948, 961, 971, 985, 995, 1009, 1022,
            1036, 1048, 1061, 1073, 1087, 1099, 1113, 1127, 1150, 1170, 1185, 1199, 1221, 1242, 1256, 1271, 1295, 1316,
            1330, 1345, 1369, 1390, 1398, 1405, 1413, 1420, 1427, 1433, 1443, 1451, 1462, 1469, 1479, 1490, 1502, 1513,
            1524, 1535, 1547, 1558, 1569, 1580, 1592, 1603, 1614, 1625, 1637, 1648, 1656, 1663, 1683, 1701, 1708, 1715,
            1735, 1753, 1760, 1767, 1787, 1805, 1811, 1817, 1837, 1855, 1862, 1867, 1873, 1879, 1886, 1892, 1901, 1910,
            1920, 1932, 1941, 1950, 1959, 1969};
    // Four glyph indices per character of chars.
    private short[] codes = {
            175, 174, 174,
            175, 173, 172, 172, 173,
            171, 170, 170, 171,
            169, 168, 168, 169,
            165, 164, 166, 167,
            161, 160, 162, 163,
            157, 156, 158, 159,
            153, 152, 154, 155,
            149, 148, 150, 151,
            145, 144, 146, 147,
            141, 140, 142, 143,
            137, 136, 138, 139,
            135, 134, 134, 135,
            133, 132, 132, 133,
            131, 130, 130, 131,
            129, 128, 128, 129,
            127, 126, 126, 127,
            123, 122, 124, 125,
            119, 118, 120, 121,
            115, 114, 116, 117,
            111, 110, 112, 113,
            107, 106, 108, 109,
            103, 102, 104, 105,
            99, 98, 100, 101,
            95, 94, 96, 97,
            91, 90, 92, 93,
            87, 86, 88, 89,
            83, 82, 84, 85,
            79, 78, 80, 81,
            75, 74, 76, 77,
            71, 70, 72, 73,
            67, 66, 68, 69,
            65, 64, 64, 65,
            63, 62, 62, 63,
            59, 58, 60, 61,
            59, 58, 57, 56,
            53, 52, 54, 55,
            49, 48, 50, 51,
            45, 44, 46, 47,
            45, 44, 46, 43,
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
            172, 172, 172, -1
    };
    /**
     * Position i in chars pairs with codes[4*i] to codes[4*i+3]. The 40 Arabic-script entries at 0
     * to 39 come first, then the digits at 40 to 49, twenty punctuation marks, eight diacritics
     * and the letters a to f, 84 entries in all, matching the 84 groups in codes. For example,
     * U+0627 at position 3 maps to 169, 168, 168, 169, and the digit 0 at position 40 maps to 172,
     * 172, 172, 33. Every group from position 40 on has 172 in its first three slots.
     */
    private String chars = "" +
            "\u0622" +
            "\u0623" +
            "\u0625" +
            "\u0627" +
            "\u0628" +
            "\u067E" +
            "\u062A" +
            "\u062B" +
            "\u062C" +
            "\u0686" +
            "\u062D" +
            "\u062E" +
            "\u062F" +
            "\u0630" +
            "\u0631" +
            "\u0632" +
            "\u0698" +
            "\u0633" +
            "\u0634" +
            "\u0635" +
            "\u0636" +
            "\u0637" +
            "\u0638" +
            "\u0639" +
            "\u063A" +
            "\u0641" +
            "\u0642" +
            "\u0643" +
            "\u06AF" +
            "\u0644" +
            "\u0645" +
            "\u0646" +
            "\u0648" +
            "\u0624" +
            "\u0647" +
            "\u0629" +
            "\u06CC" +
            "\u064A" +
            "\u0626" +
            "\u0621" +
            "0" +
            "1" +
            "2" +
            "3" +
            "4" +
            "5" +
            "6" +
            "7" +
            "8" +
            "9" +
            ":" +
            "=" +
            "-" +
            "%" +
            "/" +
            "[" +
            "]" +
            "{" +
            "}" +
            "." +
            "\u060C" +
            "\u061B" +
            ")" +
            "(" +
            "\u00AB" +
            "\u00BB" +
            "!" +
            "\u061F" +
            "'" +
            "\"" +
            "\u0652" + //sokun
            "\u0651" + //teshdid
            "\u064E" + //zabar
            "\u0650" + //zir
            "\u064F" + //pish
            "\u064B" + //fatheh nasb
            "\u064D" + //kasreh nasb
            "\u064C" + //pish nasb
            "a" +
            "b" +
            "c" +
            "d" +
            "e" +
            "f" +
            "";
}

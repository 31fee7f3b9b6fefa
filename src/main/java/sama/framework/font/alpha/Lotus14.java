package sama.framework.font.alpha;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.StringDecoder;
import sama.framework.font.StringEncoder;
import sama.framework.utils.Content;

/**
 * Font of size 14 with the same character and glyph tables as the Homa fonts, plus the handleLA
 * settings that the superclass reads.
 */
public class Lotus14 extends GenericFarsiFont {

    /**
     * Keyed by Integer colour; black is never stored here because getImg returns blackImg for it
     * directly.
     */
    protected static Hashtable fontImgs; //List of different color images, ...
    protected static Image blackImg = null; //Just a black image.
    /**
     * Single shared instance; getInstance with a colour changes the colour for every caller
     * holding it.
     */
    private static Lotus14 instance = null;

    /**
     * Field initializers run after super() returns, so regions is ready here but was not visible
     * to the superclass constructor.
     */
    public Lotus14() {
        super((byte) 14);
        super.regions = regions;
        // These values are set after super() and must match both constructors; the two
        // constructors repeat them, so a change has to be made in both.
        handleLA = true;
        la = 75;
        _la = 74;
        _alef = 168;
        _alefHamze = 172;
        _alefhamze = 8;
        la_index = 176;
    }

    /**
     * Same settings as the no-argument constructor; only the starting colour differs.
     */
    public Lotus14(int color) {
        super(color, (byte) 14);
        super.regions = regions;
        handleLA = true;
        la = 75;
        _la = 74;
        _alef = 168;
        _alefHamze = 172;
        _alefhamze = 8;
        la_index = 176;
    }

    /**
     * Returns the existing instance unchanged, so a colour set earlier through getInstance(int)
     * stays in effect.
     */
    public static Lotus14 getInstance() {
        if (instance == null) {
            instance = new Lotus14(0x0);
        }
        return instance;
    }

    /**
     * setColor runs even on first creation, so a new instance and a reused one end in the same
     * state.
     */
    public static Lotus14 getInstance(int color) {
        if (instance == null) {
            instance = new Lotus14(color);
        }
        instance.setColor(color);
        return instance;
    }

    /**
     * Loaded once and kept for the life of the class; an IOException from a missing resource
     * reaches the caller and the next call tries again.
     */
    protected Image getBlackImg() throws IOException {
        if (blackImg == null) {
            blackImg = Image.createImage("/assets/fonts/l14b.png");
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
        // The same chars, codes, 39 and 49 go to every encoder and decoder call here; changing one
        // call alone would make decoded text differ from what was encoded.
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
        return StringEncoder.encodeString(chars, codes, 39, 49, s);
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
        return StringEncoder.encodeString(chars, codes, 39, 49, s, doCheck);
    }

    /**
     * Only the exact value 0x000000 counts as black; a colour with any other bits, alpha bits
     * included, gets its own tinted copy.
     */
    @Override
    protected Image getImg(int color) throws IOException {
        if (color == 0x000000) {
            return getBlackImg();
        } else {
            if (fontImgs == null) {
                fontImgs = new Hashtable();
            }
            // Also sets the inherited img field, so after this call img holds the image for the
            // last colour asked for.
            img = (Image) fontImgs.get(new Integer(color));
            if (img != null) return img;
            // Tinting always starts from the black image, so that image must load even when black
            // text is never drawn.
            img = createColoredImage(getBlackImg(), color);
            // Entries are never removed, so each distinct colour used keeps one image in memory.
            fontImgs.put(new Integer(color), img);
            return img;
        }
    }

    @Override
    public StringBuffer decodeString(Content content, int firstIndex, int lastIndex) {
        // Reverses encodeString with the same tables; firstIndex and lastIndex are passed through
        // unchecked.
        return StringDecoder.decodeString(chars, codes, 39, 49, content, firstIndex, lastIndex);
    }

    // Glyph regions in the font image.
    private int regions[] = {1, 5, 9, 14, 18, 22, 27, 32, 37, 42, 47, 51, 56, 60,
            70, 79,
            87, 91, 96, 102, 108, 114, 118, 123, 126, 136,
            145, 151, 157, 162, 170, 179, 188, 192, 199, 208, 216, 226,
            234, 242, 251, 260, 268, 277, 283, 288, 292, 305,
            317, 321, 326, 339, 351, 355, 360, 373, 385, 391, 398, 405, 414, 421,
            427, 436, 444, 453, 461, 465, 469, 481, 491, 499, 505, 515, 521, 526,
            530, 542, 551, 561, 569, 587, 602, 611, 619, 636,
            651, 657, 662, 674, 685, 691, 696, 714, 730, 736,
            745,
            755,
            767, 775, 783, 794, 806, 816, 825, 839,
            851, 860, 869, 883, 895, 908, 922, 944, 965,
            978, 991, 1013, 1034, 1045, 1055, 1074, 1092, 1103,
            1113, 1132, 1150,
            1158, 1165, 1174, 1181, 1189, 1196, 1206, 1213, 1223,
            1229, 1241, 1252, 1264, 1279, 1291, 1302, 1315, 1329, 1342,
            1353, 1365, 1380, 1392, 1403, 1416, 1431, 1435, 1440, 1456,
            1471, 1475, 1480, 1497, 1512, 1516, 1521, 1537, 1553, 1557,
            1560, 1577, 1592, 1598, 1601, 1607, 1611, 1617, 1620, 1627,
            1632, 1643, 1655, 1665, 1677, 1687, 1699};
    // Four glyph indices per character of chars.
    private short codes[] = {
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
     * Position in this string selects the group of entries in codes, so characters may only be
     * added or moved together with their codes.
     */
    private String chars = "" +
            "\u0622" +    //آ
            "\u0623" +    //أ
            "\u0625" +    //إ
            "\u0627" +    //ا
            "\u0628" +    //ب
            "\u067E" +    //پ
            "\u062A" +    //ت
            "\u062B" +    //ث
            "\u062C" +    //ج
            "\u0686" +    //چ
            "\u062D" +    //ح
            "\u062E" +    //خ
            "\u062F" +    //د
            "\u0630" +    //ذ
            "\u0631" +    //ر
            "\u0632" +    //ز
            "\u0698" +    //ژ
            "\u0633" +    //س
            "\u0634" +    //ش
            "\u0635" +    //ص
            "\u0636" +    //ض
            "\u0637" +    //ط
            "\u0638" +    //ظ
            "\u0639" +    //ع
            "\u063A" +    //غ
            "\u0641" +    //ف
            "\u0642" +    //ق
            "\u0643" +    //ك
            "\u06AF" +    //گ
            "\u0644" +    //ل
            "\u0645" +    //م
            "\u0646" +    //ن
            "\u0648" +    //و
            "\u0624" +    //ؤ
            "\u0647" +    //ه
            "\u0629" +    //ة
            "\u06CC" +    //ی
            "\u064A" +    //ي
            "\u0626" +    //ئ
            "\u0621" +    //ء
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
            "\u060C" +    // ،
            "\u061B" +    // ؛
            ")" +
            "(" +
            "\u00AB" + // «
            "\u00BB" + // »
            "!" +
            "\u061F" + // ؟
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

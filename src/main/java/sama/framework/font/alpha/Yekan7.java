/*
 * Renders text in a size-7 bitmap font, using the same `chars` and `codes` tables as the size-14
 * font but its own `regions` and its own image strip. Strings are turned into glyph indices by
 * StringEncoder and read back by StringDecoder, always with these tables and the same two numeric
 * arguments. The black strip is loaded lazily into a static field of this class. Other colors are
 * built from it once and cached in this class's own static table, separate from the size-14 font's
 * cache. One shared instance is handed out, and asking for it with a color changes that color for
 * every holder.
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
 * Yekan Farsi bitmap font, size 7. Glyphs are cut from a single black image strip;
 * other colors are derived from it and cached.
 */
public class Yekan7 extends GenericFarsiFont {
    // *************************************************
    // variables
    protected static Image blackImg=null;

    // horizontal boundaries of each glyph inside the font image
    private int[] regions = new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,42,50,56,62,64,69,75,79,83,85,87,90,97,104,108,113,119,127,133,140,143,150,157,164,171,178,185,192,199,206,212,215,219,223,230,238,242,246,253,260,265,269,276,283,288,294,298,305,311,315,321,326,331,336,340,343,351,358,364,369,376,382,385,388,397,404,410,415,425,434,440,445,455,464,469,474,482,489,494,499,508,518,522,528,534,541,547,552,558,566,572,578,584,590,595,601,607,613,622,630,643,656,665,674,687,700,709,717,730,743,752,760,773,786,791,796,801,806,811,816,823,829,835,841,847,853,859,867,874,879,886,894,900,906,913,921,927,933,939,947,952,956,966,975,979,983,993,1002,1006,1010,1020,1029,1033,1036,1046,1055,1058,1061,1064,1067,1070,1073,1077,1081};
    // glyph indices per character, four entries (contextual forms) per character
    private short[] codes = new short[]{175,174,174,175,173,172,172,173,
            171,170,170,171,169,168,168,169,
            165,164,166,167,
            161,160,162,163,
            157,156,158,159,
            153,152,154,155,
            149,148,150,151,
            145,144,146,147,
            141,140,142,143,
            137,136,138,139,
            135,134,134,135,
            133,132,132,133,
            131,130,130,131,
            129,128,128,129,
            127,126,126,127,
            123,122,124,125,
            119,118,120,121,
            115,114,116,117,
            111,110,112,113,
            107,106,108,109,
            103,102,104,105,
            99,98,100,101,
            95,94,96,97,
            91,90,92,93,
            87,86,88,89,
            83,82,84,85,
            79,78,80,81,
            75,74,76,77,
            71,70,72,73,
            67,66,68,69,
            65,64,64,65,
            63,62,62,63,
            59,58,60,61,
            59,58,57,56,
            53,52,54,55,
            49,48,50,51,
            45,44,46,47,
            45,44,46,43,
            172,172,172,33,
            172,172,172,34,
            172,172,172,35,
            172,172,172,36,
            172,172,172,37,
            172,172,172,38,
            172,172,172,39,
            172,172,172,40,
            172,172,172,41,
            172,172,172,42,
            172,172,172,32,
            172,172,172,31,
            172,172,172,30,
            172,172,172,29,
            172,172,172,28,
            172,172,172,27,
            172,172,172,26,
            172,172,172,25,
            172,172,172,24,
            172,172,172,23,
            172,172,172,22,
            172,172,172,21,
            172,172,172,20,
            172,172,172,19,
            172,172,172,18,
            172,172,172,17,
            172,172,172,16,
            172,172,172,15,
            172,172,172,14,
            172,172,172,13,
            172,172,172,12,
            172,172,172,11,
            172,172,172,10,
            172,172,172, 9,
            172,172,172, 8,
            172,172,172, 7,
            172,172,172, 6,
            172,172,172, 5,
            172,172,172, 4,
            172,172,172, 3,
            172,172,172, 2,
            172,172,172, 1,
            172,172,172, 0,
            172,172,172,-1
    };
    /**
     * Identical to the size-14 table; it goes with `codes` and the two numbers into every encode
     * and decode call, so these must change together.
     */
    private String chars="\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

    // *************************************************
    // static variables
    protected static Hashtable fontImgs;
    /**
     * Shared instance for this size only; it is independent of the size-14 font's instance.
     */
    private static Yekan7 instance = null;

    // *************************************************
    // constructors

    public Yekan7(){
        super((byte)7);
        // Field initializers have run by the time super(...) returns, so the size-7 boundaries are
        // ready to hand to the superclass.
        super.regions = regions;
    }

    public Yekan7(int color){
        // Passes the starting color and the size 7 to the superclass, then installs the same glyph
        // boundaries.
        super(color,(byte)7);
        super.regions = regions;
    }

    // *************************************************
    // singleton implementation
    
    public static Yekan7 getInstance() {
        if (instance == null) {
            // Built black when first requested without a color.
            instance = new Yekan7(0x000000);
        }
        // Returns the existing instance with whatever color the last getInstance(int) call set.
        return instance;
    }

    public static Yekan7 getInstance(int color){
        if (instance == null) {
            instance = new Yekan7(color);
        }
        // Applied every time, so an existing shared instance is recolored for all of its holders.
        instance.setColor(color);
        return instance;
    }

    // *************************************************
    /**
     * loads the black image from the Resources
     */
    protected Image getBlackImg() throws IOException {
        // Loaded once per class; a failed load leaves the field null so the next call retries.
        if(blackImg==null){
            // Size-7 strip, matching the boundaries in `regions`.
            blackImg = Image.createImage("/assets/fonts/ye7.png");
        }
        return blackImg;
    }
    
    @Override
    public short[] encodeStringWithEnglish(String str){
    	// Encodes a copy in a new StringBuffer, leaving the caller's String as it was.
    	return StringEncoder.encodeStringWithEnglish(chars, codes, 39, 49, new StringBuffer(str));
      }
      
      @Override
      public short[] encodeString(StringBuffer str){
    	  // Encodes the caller's own buffer with the shared tables and numbers.
    	  return StringEncoder.encodeString(chars, codes, 39, 49, str);
      }
      
      @Override
      public short[] encodeString(String str){
    	   // Routes through the StringBuffer overload so both inputs follow one path.
    	   return encodeString(new StringBuffer(str));
      }
      
      @Override
      public short[] encodeString(StringBuffer str, boolean encelNumber){
    	  // The flag is forwarded unchanged to the encoder.
    	  return StringEncoder.encodeString(chars, codes, 39, 49, str, encelNumber);
      }
    
    
    /**
     * returns the font image in the given color; non-black images are created
     * from the black one and cached
     */
    @Override
    protected Image getImg(int clr) throws IOException{
        Image colorfulImg;
        // Black bypasses the cache and is returned straight from the lazily loaded strip.
        if(clr==0x000000){ // if color is black
            colorfulImg = getBlackImg();
        }
        else { // if its a different color
            // The cache table appears on the first non-black request.
            if(fontImgs==null){
                fontImgs = new Hashtable();
            }
            // The lookup matches by Integer value, so each color is built only once; the inherited
            // `img` field also ends up holding the returned image.
            img = (Image)fontImgs.get(new Integer(clr));
            if(img!=null){
                colorfulImg = img;
            }
            else{
                // A failure loading the black strip leaves before put, so no entry is stored and
                // the next call tries again.
                img = createColoredImage(getBlackImg(), clr);
                fontImgs.put(new Integer(clr), img);
                colorfulImg = img;
            }
        }
        return colorfulImg;
    }

    /**
     * it will decode the string which supposed to be inside the newsContent in the given range
     * @param firstIndex
     * @param lastIndex
     */
    @Override
    public StringBuffer decodeString(Content newsContent, int firstIndex, int lastIndex){
    	// Decoding reads the same tables and numbers as encoding, keeping both directions
    	// consistent for this size.
    	return StringDecoder.decodeString(chars, codes, 39, 49, newsContent, firstIndex, lastIndex);
    }
}

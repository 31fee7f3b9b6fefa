/*
 * Renders text in a size-14 bitmap font: strings are turned into glyph index arrays, glyph images
 * come from one image strip, and `regions` gives each glyph's horizontal bounds in that strip.
 * Encoding and decoding are handed to StringEncoder and StringDecoder, always with this class's
 * `chars` and `codes` tables and the same two numeric arguments, so both directions read one
 * mapping. Images are supplied per color: the black strip is loaded lazily into a static field,
 * and any other color is built from it once and kept in a static table keyed by color. One shared
 * instance is handed out by the getInstance methods, and the color-taking variant changes that
 * instance's color for every holder.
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
 * Yekan Farsi bitmap font, size 14. Glyphs are cut from a single black image strip;
 * other colors are derived from it and cached.
 */
public class Yekan14 extends GenericFarsiFont {
    // *************************************************
    // variables
    protected static Image blackImg=null;

    // horizontal boundaries of each glyph inside the font image
    private int[] regions = new int[]{1,5,9,14,18,22,27,32,37,42,47,51,56,60,72,82,89,93,100,107,113,119,123,127,131,140,147,153,159,167,179,198,198,202,211,220,229,240,249,259,267,277,287,295,300,306,310,321,330,336,342,352,362,368,374,384,394,400,408,415,423,432,438,445,452,459,465,471,476,487,497,504,511,520,529,534,538,549,559,567,574,588,601,609,615,629,641,648,655,666,676,683,689,703,715,722,729,738,750,756,763,772,781,788,796,804,812,819,827,835,843,856,868,886,903,915,927,945,963,975,987,1005,1022,1034,1046,1064,1081,1088,1096,1103,1109,1117,1123,1133,1140,1149,1157,1165,1173,1182,1193,1202,1210,1219,1231,1239,1247,1256,1268,1276,1284,1293,1305,1311,1317,1330,1342,1348,1354,1367,1379,1385,1391,1404,1416,1422,1427,1440,1452,1456,1460,1465,1468,1473,1476,1482,1487};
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
     * This string is passed with `codes` and the same two numbers to every encode and decode call,
     * so the two tables must be changed together.
     */
    private String chars="\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

    // *************************************************
    // static variables
    protected static Hashtable fontImgs;
    /**
     * Single shared instance handed out by both getInstance methods; created on first request.
     */
    private static Yekan14 instance = null;

    // *************************************************
    // constructors

    public Yekan14(){
        super((byte)14);
        // Field initializers run after super(...) returns, so `regions` is already filled here and
        // the superclass receives this size's glyph boundaries.
        super.regions = regions;
    }

    public Yekan14(int color){
        // Same as the no-argument constructor, but the starting color is handed to the superclass
        // as well.
        super(color,(byte)14);
        super.regions = regions;
    }

    // *************************************************
    // singleton implementation
    
    public static Yekan14 getInstance() {
        if (instance == null) {
            // The first instance built through this path is black.
            instance = new Yekan14(0x000000);
        }
        // The color is not reset here, so the caller gets whatever color the last getInstance(int)
        // call left on the shared instance.
        return instance;
    }

    public static Yekan14 getInstance(int color){
        if (instance == null) {
            instance = new Yekan14(color);
        }
        // Runs both for a fresh instance and for an existing one; on an existing one it changes
        // the color seen by every other holder of the same object.
        instance.setColor(color);
        return instance;
    }

    // *************************************************
    /**
     * loads the black image from the Resources
     */
    protected Image getBlackImg() throws IOException {
        // Loaded at most once per class and kept in a static field; if createImage throws, the
        // field stays null and the next call tries again.
        if(blackImg==null){
            blackImg = Image.createImage("/assets/fonts/ye14.png");
        }
        return blackImg;
    }
    
    @Override
    public short[] encodeStringWithEnglish(String str){
    	// The String is wrapped in a new StringBuffer, so the encoder works on a copy and the
    	// caller's text is untouched.
    	return StringEncoder.encodeStringWithEnglish(chars, codes, 39, 49, new StringBuffer(str));
      }
      
      @Override
      public short[] encodeString(StringBuffer str){
    	  // The caller's buffer goes to the encoder as is, with the same tables and numbers as
    	  // every other encode call.
    	  return StringEncoder.encodeString(chars, codes, 39, 49, str);
      }
      
      @Override
      public short[] encodeString(String str){
    	   // Wraps the String and reuses the StringBuffer overload, so both paths encode
    	   // identically.
    	   return encodeString(new StringBuffer(str));
      }
      
      @Override
      public short[] encodeString(StringBuffer str, boolean encelNumber){
    	  // `encelNumber` is passed through unchanged; the other arguments match the plain
    	  // encodeString call.
    	  return StringEncoder.encodeString(chars, codes, 39, 49, str, encelNumber);
      }
    
    
    /**
     * returns the font image in the given color; non-black images are created
     * from the black one and cached
     */
    @Override
    protected Image getImg(int clr) throws IOException{
        Image colorfulImg;
        // Black is served straight from the lazily loaded strip and is never stored in `fontImgs`.
        if(clr==0x000000){ // if color is black
            colorfulImg = getBlackImg();
        }
        else { // if its a different color
            // The color table is created only on the first request for a non-black color.
            if(fontImgs==null){
                fontImgs = new Hashtable();
            }
            // Integer keys compare by value, so a fresh Integer still finds an earlier entry: a
            // first call with 0xFF0000 builds and stores the image, and a second call returns that
            // same object. The inherited `img` field is also left pointing at the result.
            img = (Image)fontImgs.get(new Integer(clr));
            if(img!=null){
                colorfulImg = img;
            }
            else{
                // If loading the black strip throws, the exception leaves before put, so nothing
                // is cached for this color and a later call retries.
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
    	// Decoding uses the same `chars`, `codes` and numbers as the encoders, so text encoded by
    	// this font decodes through the same mapping.
    	return StringDecoder.decodeString(chars, codes, 39, 49, newsContent, firstIndex, lastIndex);
    }
}

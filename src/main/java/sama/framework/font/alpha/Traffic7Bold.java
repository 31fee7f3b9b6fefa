package sama.framework.font.alpha;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.StringDecoder;
import sama.framework.font.StringEncoder;
import sama.framework.utils.Content;

/**
 * Glyph font backed by the single strip image "/assets/fonts/tr7b.png"; instances are normally
 * obtained through getInstance.
 */
public class Traffic7Bold extends GenericFarsiFont {
 
	protected static Hashtable fontImgs; 
    protected static Image blackImg = null;

	private static Traffic7Bold instance = null;
	/**
	 * Ascending pixel offsets into the strip image. The array is handed to the superclass in each
	 * constructor and must match tr7b.png.
	 */
	private int[] regions = new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,42,50,57,62,65,72,80,84,88,90,92,94,100,105,109,112,117,122,128,134,137,140,144,150,157,162,169,175,183,190,196,201,205,208,216,225,228,231,240,248,252,255,264,272,278,284,289,295,302,308,314,319,325,330,333,336,345,352,358,364,371,377,381,384,392,399,404,409,421,433,438,444,456,468,472,477,486,494,499,504,516,526,531,537,543,551,556,562,569,577,585,592,602,611,619,626,636,645,654,662,677,690,699,708,722,735,744,752,767,780,789,798,812,826,832,838,844,850,856,862,870,877,885,891,898,904,912,921,929,935,943,952,960,966,974,983,990,996,1005,1014,1018,1021,1034,1044,1048,1051,1064,1074,1078,1081,1093,1104,1107,1111,1123,1134,1138,1140,1143,1146,1149,1152,1157,1162};
		/**
		 * Lookup table terminated by -1. It is always passed together with chars, so the two must
		 * stay aligned.
		 */
		private short[] codes = new short[] {175,174,174,175,173,172,172,173,171,170,170,171,169,168,168,169,165,164,166,167,161,160,162,163,157,156,158,159,153,152,154,155,149,148,150,151,145,144,146,147,141,140,142,143,137,136,138,139,135,134,134,135,133,132,132,133,131,130,130,131,129,128,128,129,127,126,126,127,123,122,124,125,119,118,120,121,115,114,116,117,111,110,112,113,107,106,108,109,103,102,104,105,99,98,100,101,95,94,96,97,91,90,92,93,87,86,88,89,83,82,84,85,79,78,80,81,75,74,76,77,71,70,72,73,67,66,68,69,65,64,64,65,63,62,62,63,59,58,60,61,59,58,57,56,53,52,54,55,49,48,50,51,45,44,46,47,45,44,46,43,172,172,172,33,172,172,172,34,172,172,172,35,172,172,172,
				36,172,172,172,37,172,172,172,38,172,172,172,39,172,172,172,40,172,172,172,41,172,172,172,42,172,172,
				172,32,172,172,172,31,172,172,172,30,172,172,172,29,172,172,172,28,172,172,172,27,172,172,172,26,172,
				172,172,25,172,172,172,24,172,172,172,23,172,172,172,22,172,172,172,21,172,172,172,20,172,172,172,19,
				172,172,172,18,172,172,172,17,172,172,172,16,172,172,172,15,172,172,172,14,172,172,172,13,172,172,172,
				12,172,172,172,11,172,172,172,10,172,172,172,9,172,172,172,8,172,172,172,7,172,172,172,6,172,172,172,
				5,172,172,172,4,172,172,172,3,172,172,172,2,172,172,172,1,172,172,172,0,172,172,172,-1};
	    private String chars = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

	
	/**
	 * Constructor
	 */ 
	public Traffic7Bold(){
		super((byte) 7);
		 super.regions = regions;
	}
	
	public Traffic7Bold(int color){
		super(color,(byte) 7);
		// Instance field initializers run only after super() returns, so regions can be assigned
		// only here.
		super.regions = regions;
	}
	
	/**
	 * Creates the shared instance in black (0) on first use. A later call does not reset the
	 * color.
	 */
	public static Traffic7Bold getInstance() {
		if (instance == null)
			instance = new Traffic7Bold(0);

		return instance;
	}
	
	/**
	 * The color is applied even to an existing instance, which affects every holder of that
	 * instance.
	 */
	public static Traffic7Bold getInstance(int color) {
		if (instance == null)
			instance = new Traffic7Bold(color);
		instance.setColor(color);
		return instance;
	}
	
	/**
	 * Loaded once per class; color 0 renders from this image directly.
	 */
	protected Image getBlackImg() throws IOException{
		 if (blackImg == null) {
			 blackImg = Image.createImage("/assets/fonts/tr7b.png");
		 }
		
		 return blackImg;
	 }
	
	 
/**
 * This function encodes a string to unicode characters. In this scenario, Persian and English words can be used together.
 * @param str Decoded string
 * @return Encoded string as a Unicode string
 */
	@Override
	public short[] encodeStringWithEnglish(String str){
		return StringEncoder.encodeStringWithEnglish(chars,codes,39,49,new StringBuffer(str));
	 }
	
/**
 * This function encodes a string to Unicode characters. In this scenario, Persian and English words cannot be used together.
 * @param str Decoded string
 * @return Encoded string as a Unicode string
 */
	@Override
	public short[] encodeString(StringBuffer str){
		return StringEncoder.encodeString(chars,codes,39,49,str);
	 }
	@Override
	public short[] encodeString(String str){
		return encodeString(new StringBuffer(str));
	 }
	@Override
	public short[] encodeString(StringBuffer str,boolean doCheck){
		return StringEncoder.encodeString(chars,codes,39,49,str,doCheck);
	 }
	
	/**
	 * The function gets color and add it to font image   
	 * @param newColor New Color
	 * @return New Font image 
	 * @throws IOException
	 */
	@Override
	protected Image getImg(int newColor) throws IOException{
		// The base image serves color 0 with no tint and no cache entry.
		if (newColor == 0)
        {
			return getBlackImg();
        } else {
        	// A new table is empty, so the lookup is skipped.
        	if (fontImgs==null)
        		fontImgs = new Hashtable();
        	else{
        		img = (Image)fontImgs.get(new Integer(newColor));
        		if (img!=null)
        			return img;
        	}
        	
        	// Each color is tinted once and cached for the life of the class, so the table only
        	// grows.
        	img = createColoredImage(getBlackImg(),newColor);
        	fontImgs.put(new Integer(newColor), img);
        	return img;
        }
	}
	
	/**
	 * This function decodes an encoded Unicode string properly
	 * @param content Encoded Unicode string
	 * @param firstIndex At which position of the Content does the encoded string begin?
	 * @param lastIndex At which position of the Content does the encoded string end?
	 */
	@Override
	public StringBuffer decodeString(Content content,int firstIndex,int lastIndex){
		// Uses the same tables and bounds as the encoders, so encoded text decodes back.
		return StringDecoder.decodeString(chars,codes,39,49,content,firstIndex,lastIndex);
	}
	 
}

/*
 * Font at size 14 backed by one image resource, with the tables that turn text into short codes
 * and back. Each encode and decode call goes to StringEncoder or StringDecoder with this class's
 * chars and codes tables and the constants 39 and 49, while regions is handed to the
 * GenericFarsiFont superclass. One instance is shared through getInstance. For a non-zero color,
 * getImg tints the black image once and keeps the copy in a static cache shared by all instances
 * of the class.
 */
package sama.framework.font.alpha.arabic;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.StringDecoder;
import sama.framework.font.StringEncoder;
import sama.framework.utils.Content;

public class ArabicHoma14 extends GenericFarsiFont{
	
	/**
	 * Tinted images for non-zero colors, keyed by Integer color. It is static, shared by every
	 * instance of this class, and never cleared.
	 */
	protected static Hashtable fontImgs;
	/**
	 * Untinted image, loaded once by getBlackImg and used as the source of each tinted copy.
	 */
	protected static Image blackImg = null;
	/**
	 * Shared instance; only the first getInstance call creates it.
	 */
	private static ArabicHoma14 instance = null;
	
		
	/**
	 * Ascending offsets, handed to the superclass as its regions table by both constructors.
	 */
	private int [] regions = {3, 7, 16, 23, 30, 37, 43, 49, 57, 65, 71, 78, 84, 90, 97, 104, 111, 115, 120, 126, 130, 134, 137, 140, 144, 150, 157, 161, 165, 171, 179, 186, 193, 198, 204, 211, 219, 227, 234, 242, 250, 257, 265, 273, 277, 281, 286, 294, 302, 307, 311, 320, 328, 334, 338, 347, 355, 361, 367, 373, 380, 387, 392, 399, 404, 410, 416, 419, 423, 432, 441, 449, 456, 466, 473, 476, 479, 489, 497, 504, 510, 522, 533, 540, 546, 558, 568, 575, 581, 590, 599, 605, 611, 624, 635, 643, 649, 658, 664, 673, 679, 688, 694, 703, 710, 719, 726, 734, 742, 750, 757, 767, 776, 790, 804, 813, 822, 837, 850, 860, 869, 885, 898, 908, 917, 933, 946, 952, 956, 960, 964, 968, 972, 979, 984, 990, 995, 1002, 1008, 1017, 1023, 1030, 1037, 1045, 1052, 1058, 1065, 1073, 1080, 1087, 1093, 1101, 1108, 1112, 1117, 1129, 1140, 1145, 1150, 1162, 1173, 1178, 1183, 1195, 1206, 1211, 1214, 1226, 1238, 1242, 1246, 1250, 1254, 1259, 1262, 1267, 1273};
	/**
	 * Read only together with chars, through the StringEncoder and StringDecoder calls, so both
	 * directions use the same tables.
	 */
	private short [] codes = {175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164, 166, 167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146, 147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131, 129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46, 43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172, 172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172, 172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1};
	private String chars = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";
	
	public ArabicHoma14(){
		super((byte)14);
		// Field initializers run only after super(...) returns, so regions is assigned to
		// super.regions here rather than passed to the superclass constructor.
		super.regions = regions;
	}
	
	public ArabicHoma14(int color){
		super(color, (byte)14);
		super.regions = regions;
	}
	
	/**
	 * Leaves the color of an existing instance untouched, so it keeps the color from the last
	 * getInstance(int); the first call creates it with color 0.
	 */
	public static ArabicHoma14 getInstance(){
		if(instance == null){
			instance = new ArabicHoma14(0);
		}
		return instance;
	}
	
	public static ArabicHoma14 getInstance(int color){
		if(instance == null){
			instance = new ArabicHoma14(color);
		}
		// Runs on every call, so a new color re-tints the one instance that every other caller
		// also holds.
		instance.setColor(color);
		return instance;
	}
	
	/**
	 * Caches the image in the static field; if createImage throws IOException, the field stays
	 * null and the next call loads again.
	 */
	protected Image getBlackImg() throws java.io.IOException{
		if(blackImg == null)
			blackImg = Image.createImage("/a/fonts/ar/h14b.png");
		return blackImg;
	}
	
	public short[] encodeStringWithEnglish(String str){
		return StringEncoder.encodeStringWithEnglish(chars, codes, 39, 49, new StringBuffer(str));
	}
	
	public short[] encodeString(StringBuffer str){
		return StringEncoder.encodeString(chars, codes, 39, 49, str);
	}
	
	/**
	 * Convenience overload: wraps the String and goes through encodeString(StringBuffer), so a
	 * null str throws NullPointerException.
	 */
	public short[] encodeString(String str){
		return encodeString(new StringBuffer(str));
	}
	
	public short[] encodeString(StringBuffer str,boolean doCheck){
		return StringEncoder.encodeString(chars, codes, 39, 49, str, doCheck); 	
	}

	protected Image getImg(int color) throws java.io.IOException{
		// Color 0 is never cached; the untinted image is returned directly.
		if(color == 0)
			return getBlackImg();
		else{
			if(fontImgs == null)
				fontImgs = new Hashtable();
			// Integer keys match by value, so a new Integer finds the entry for the same color.
			// The result is kept in the inherited img field.
			img = (Image)fontImgs.get(new Integer(color));
			if(img != null)
				return img;
			// Cache miss: tint a copy of the black image and store it, so e.g. color 0x00FF00 is
			// built once and reused afterwards.
			img = createColoredImage(getBlackImg(), color); 
			fontImgs.put(new Integer(color), img);
			return img;
		}
	}

	/**
	 * Decodes the firstIndex..lastIndex range of content back into text with the same tables the
	 * encoders use.
	 */
	public StringBuffer decodeString(Content content, int firstIndex, int lastIndex) {
		return StringDecoder.decodeString(chars, codes, 39, 49, content, firstIndex, lastIndex);
	}
	

}

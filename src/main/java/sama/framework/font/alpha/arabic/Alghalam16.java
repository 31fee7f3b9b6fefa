/*
 * Font backed by one image resource, with the tables that turn text into short codes and back.
 * Encoding and decoding go to StringEncoder and StringDecoder, always with this class's chars and
 * codes tables and the constants 39 and 49. The regions table is handed to the GenericFarsiFont
 * superclass. Callers share one instance through getInstance. For a non-zero color, getImg tints
 * the black image once and caches the result in static fields shared by every instance of the
 * class. Unlike the Homa fonts, this one also turns on handleLA and fills the inherited values
 * next to it.
 */
package sama.framework.font.alpha.arabic;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.StringDecoder;
import sama.framework.font.StringEncoder;
import sama.framework.utils.Content;

public class Alghalam16 extends GenericFarsiFont{
	
	/**
	 * Tinted images for non-zero colors, keyed by Integer color. It is static, so every instance
	 * of this class shares it, and entries are never removed.
	 */
	protected static Hashtable fontImgs;
	/**
	 * Untinted image, loaded once by getBlackImg; every tinted copy is made from it.
	 */
	protected static Image blackImg = null;
	/**
	 * Shared instance handed out by the getInstance methods; only the first request creates it.
	 */
	private static Alghalam16 instance = null;
	
		
	/**
	 * Ascending offsets, handed to the superclass as its regions table in both constructors.
	 */
	private int [] regions = {6, 12, 17, 23, 28, 33, 39, 45, 50, 56, 61, 67, 72, 77, 92, 103, 112, 116, 123, 133, 146, 160, 166, 171, 176, 190, 204, 210, 215, 223, 233, 244, 256, 263, 273, 282, 291, 303, 311, 321, 331, 341, 352, 362, 372, 379, 385, 398, 412, 418, 424, 438, 452, 458, 464, 478, 491, 498, 506, 514, 523, 531, 537, 547, 556, 566, 574, 580, 585, 597, 609, 619, 626, 636, 643, 649, 653, 666, 677, 687, 697, 717, 735, 745, 755, 771, 782, 788, 795, 808, 821, 826, 833, 850, 865, 873, 882, 893, 908, 916, 925, 936, 950, 961, 972, 986, 1001, 1010, 1022, 1036, 1050, 1064, 1078, 1101, 1124, 1138, 1152, 1175, 1197, 1209, 1221, 1242, 1261, 1273, 1285, 1306, 1325, 1335, 1344, 1353, 1362, 1372, 1380, 1391, 1399, 1410, 1417, 1428, 1441, 1456, 1472, 1484, 1497, 1511, 1527, 1540, 1552, 1567, 1583, 1596, 1608, 1623, 1639, 1645, 1652, 1669, 1684, 1690, 1697, 1713, 1729, 1734, 1739, 1756, 1772, 1778, 1783, 1800, 1816, 1822, 1825, 1831, 1835, 1842, 1846, 1853, 1859, 1872, 1886, 1898, 1911, 1923, 1937};
	/**
	 * Read only together with chars, by the StringEncoder and StringDecoder calls below, so
	 * encoding and decoding use the same tables.
	 */
	private short [] codes = {175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164, 166, 167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146, 147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131, 129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46, 43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172, 172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172, 172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1};
	private String chars = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";
	
	/**
	 * Passes only the size byte 14, leaving the color to the superclass.
	 */
	public Alghalam16(){
		super((byte)14);
		// Field initializers such as regions run only after super(...) returns, which is why the
		// table is set on super.regions here instead of being passed to the superclass
		// constructor.
		super.regions = regions;
		// Only this font among the three sets handleLA and these inherited values; the Homa fonts
		// leave them at their defaults.
		handleLA = true;
		la = 75;
		_la = 74;
		_alef = 168;
		_alefHamze = 172;
		_alefhamze = 8;
		la_index = 176;
	}
	
	public Alghalam16(int color){
		super(color, (byte)14);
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
	 * Does not touch the color of an existing instance, so it keeps whatever color the last
	 * getInstance(int) call set; the first call creates it with color 0.
	 */
	public static Alghalam16 getInstance(){
		if(instance == null){
			instance = new Alghalam16(0);
		}
		return instance;
	}
	
	public static Alghalam16 getInstance(int color){
		if(instance == null){
			instance = new Alghalam16(color);
		}
		// Runs on every call, so asking for a new color re-tints the one shared instance that
		// every other holder also sees.
		instance.setColor(color);
		return instance;
	}
	
	/**
	 * Caches the loaded image in the static field; if createImage throws IOException, the field
	 * stays null and the next call tries again.
	 */
	protected Image getBlackImg() throws java.io.IOException{
		if(blackImg == null)
			blackImg = Image.createImage("/a/fonts/ar/al16.png");
		return blackImg;
	}
	
	public short[] encodeStringWithEnglish(String str){
		// Wraps the String in a new StringBuffer, so a null str fails with NullPointerException
		// before the encoder runs.
		return StringEncoder.encodeStringWithEnglish(chars, codes, 39, 49, new StringBuffer(str));
	}
	
	public short[] encodeString(StringBuffer str){
		// Passes doCheck as true explicitly, so this overload behaves like encodeString(str,
		// true).
		return StringEncoder.encodeString(chars, codes, 39, 49, str, true); 	
	}
	
	public short[] encodeString(StringBuffer str,boolean doCheck){
		return StringEncoder.encodeString(chars, codes, 39, 49, str, doCheck);
	}

	protected Image getImg(int color) throws java.io.IOException{
		// Color 0 skips the cache and returns the untinted image itself.
		if(color == 0)
			return getBlackImg();
		else{
			if(fontImgs == null)
				fontImgs = new Hashtable();
			// Integer keys compare by value, so a new Integer finds an entry stored under an
			// earlier one. The lookup result is kept in the inherited img field.
			img = (Image)fontImgs.get(new Integer(color));
			if(img != null)
				return img;
			// First request for a color: a tinted copy of the black image is built and stored, so
			// e.g. color 0xFF0000 is built once and later calls return the cached copy.
			img = createColoredImage(getBlackImg(), color); 
			fontImgs.put(new Integer(color), img);
			return img;
		}
	}
		

	/**
	 * Turns the firstIndex..lastIndex range of content back into characters, using the same chars
	 * and codes tables the encoders use.
	 */
	public StringBuffer decodeString(Content content, int firstIndex, int lastIndex) {
		return StringDecoder.decodeString(chars, codes, 39, 49, content, firstIndex, lastIndex);
	}
	

}

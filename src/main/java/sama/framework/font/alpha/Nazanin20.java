package sama.framework.font.alpha;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.StringDecoder;
import sama.framework.font.StringEncoder;
import sama.framework.utils.Content;

/**
 * Glyph font backed by the single strip image "/assets/fonts/n20.png"; instances are normally
 * obtained through getInstance.
 */
public class Nazanin20 extends GenericFarsiFont {
 
	protected static Hashtable fontImgs;
    protected static Image blackImg = null;

	private static Nazanin20 instance = null;
	/**
	 * Ascending pixel offsets into the strip image. The array is handed to the superclass in each
	 * constructor, so it must match the image.
	 */
	private int[] regions = new int[]{0,15,22,29,36,43,49,55,62,68,74,81,89,93,100,109,119,124,137,150,159,167,172,179,184,195,205,212,219,226,239,251,263,268,275,288,303,319,333,347,361,376,391,403,411,421,429,449,468,477,486,506,526,535,544,564,584,594,605,618,632,644,653,665,675,687,697,705,713,732,748,761,774,790,802,808,815,834,850,863,877,903,927,939,954,981,1006,1016,1026,1045,1062,1072,1081,1104,1125,1135,1148,1164,1179,1190,1204,1220,1235,1253,1269,1291,1311,1328,1344,1365,1384,1404,1422,1452,1480,1500,1519,1549,1577,1595,1612,1642,1669,1687,1704,1734,1761,1773,1783,1795,1805,1818,1828,1843,1854,1868,1879,1896,1913,1931,1947,1965,1982,1999,2016,2034,2052,2069,2086,2104,2121,2139,2155,2164,2173,2196,2216,2225,2234,2257,2278,2287,2296,2319,2340,2349,2357,2380,2400,2407,2412,2420,2426,2434,2441,2451,2458,2475,2493,2508,2527,2542,2560};
	/**
	 * Lookup table shared with the encoder and decoder, terminated by -1. It must stay aligned
	 * with chars, because both are always passed together.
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
	public Nazanin20(){
		super((byte) 20);
		 // Instance field initializers run only after super() returns, so regions can be handed to
		 // the superclass here and not earlier.
		 super.regions = regions;
	}
	
	public Nazanin20(int color){
		super(color,(byte) 20);
		super.regions = regions;
	}
	
	/**
	 * Creates the shared instance in black (0) on first use. A later call does not reset a color
	 * set through getInstance(int).
	 */
	public static Nazanin20 getInstance() {
		if (instance == null)
			instance = new Nazanin20(0);

		return instance;
	}
	
	/**
	 * The color is applied on every call, so it also recolors the one shared instance that all
	 * other callers hold.
	 */
	public static Nazanin20 getInstance(int color) {
		if (instance == null)
			instance = new Nazanin20(color);
		instance.setColor(color);
		return instance;
	}
	
	/**
	 * Loaded once per class and then reused; color 0 draws directly from this image.
	 */
	protected Image getBlackImg() throws IOException{
		 if (blackImg == null) {
			 blackImg = Image.createImage("/assets/fonts/n20.png");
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
		// Color 0 uses the base image itself, so it is never tinted or stored in fontImgs.
		if (newColor == 0)
        {
			return getBlackImg();
        } else {
        	// When the table is first created it is empty, so the lookup is skipped.
        	if (fontImgs==null)
        		fontImgs = new Hashtable();
        	else{
        		img = (Image)fontImgs.get(new Integer(newColor));
        		if (img!=null)
        			return img;
        	}
        	
        	// Each distinct color is tinted once and cached for the life of the class. The table
        	// only grows.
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
		// Uses the same chars, codes and bounds 39 and 49 as the encoders, so encoded text decodes
		// back.
		return StringDecoder.decodeString(chars,codes,39,49,content,firstIndex,lastIndex);
	}
	 
}

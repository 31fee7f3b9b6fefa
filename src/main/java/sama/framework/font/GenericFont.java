/*
 * Base type for the bitmap fonts. Text is encoded into short codes: non-negative codes index glyph
 * columns in a strip image through regions, and the negative constants mark spaces, splits,
 * paragraph ends and English runs. Subclasses supply encoding, drawing and measuring. This class
 * holds the shared size, color and image state, plus static helpers for printing codes, resolving
 * highlight colors and tinting a white glyph image.
 */
package sama.framework.font;

import android.graphics.Typeface;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.utils.Content;

public abstract class GenericFont {
    public static final int    BLACK   = 0;
    public static final int    WHITE   = 1;
    public static final int    RED     = 2;
    public static final int    YELLOW  = 3;
    public static final int    BROWN   = 4;

    /**
     * Control codes are negative so they never collide with a glyph index.
     */
    public static final short NonSpace                 = -1;
    public static final short Space                    = -2;
    public static final short Split                    = -3;
    public static final short ParagraphEnd             = -4;
    public static final short EnglishStatementBeginEnd = -5;
    public static final int   spaceSize                = 2;

    protected int    color;
    protected Image  img      = null;
    /**
     * Glyph c occupies columns regions[c] up to regions[c + 1], so the array needs one more entry
     * than there are glyphs.
     */
    protected int[]  regions;
    public int       height;
    public Typeface  typeface;

    private int fontSize;

    public abstract short[] encodeString(StringBuffer text);

    public abstract short[] encodeString(String text);

	protected abstract Image getImg(int index) throws IOException;
	
	public abstract int drawStringAlignLeft (Graphics g, int top, int left,  short[] text);
	
	public abstract int drawStringAlignCenter(Graphics g, int top, int center, short[] text);
	
	public abstract int drawStringAlignRight(Graphics g, int top, int right, short[] text);
	
	public abstract int drawStringWithRotate(Graphics g, int top, int right, short[] text);
	
	public abstract int drawString(Graphics g, int top, int right, Content content, int fromPos, int toPos, Vector highlightArray);

	public abstract int drawStringWithRotate(Graphics g, int top, int right, Content content, int fromPos, int toPos);
	
	public abstract int getWidth(short[] text);
	
	public abstract int getWidth(short letter);
	
	public abstract int getWidth(Content content, int fromPos, int toPos);

    public abstract StringBuffer decodeString(Content content, int fromPos, int toPos);

	/**
	 * Prints the codes as {a, b, c} on standard output, or encoded: {} for an empty array.
	 */
	public static void printEncodedString(short[] text) {
		if(text.length == 0) {
			System.out.println("encoded: {}");
			return ;
		}

		System.out.print("{" + text[0]);
		for(int i = 1; i < text.length; i++) {
			System.out.print(", " + text[i]);
		}
		System.out.println("}");
	}

	/**
	 * Prints positions fromPos through toPos inclusive; equal bounds print the empty form without
	 * reading content.
	 */
	public static void printEncodedString(Content content, int fromPos, int toPos) {
		if(fromPos == toPos) {
			System.out.println("encoded: {}");
			return ;
		}

		System.out.print("{" + content.readPos(fromPos));
		for(int i = fromPos+1; i <= toPos; i++) {
			System.out.print(", " + content.readPos(i));
		}
		System.out.println("}");
	}

	public int drawFarsiLetter(Graphics g, int top, int right, short letter, int backColor, int fontColor) {
		return 0;
	}

	public short[] encodeString(short[] text) {
		return null;
	}

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * setColor is called from the constructor, so an overriding subclass version runs before that
     * subclass's own field initializers.
     */
    public GenericFont(byte fontSize) {
        this.fontSize = fontSize;
        setColor(BLACK);
    }

    public GenericFont(int color, byte fontSize) {
        this.fontSize = fontSize;
        setColor(color);
    }
    

    /**
     * Both colors start at -1, which drawFarsiLetter reads as no background fill. Each highlight
     * whose range [firstIndex, lastIndex) contains index overwrites them, so the last matching
     * entry wins. For example, ranges [0,5) and [3,8) at index 4 yield the second range's colors.
     * A null Vector leaves -1.
     */
    static public void setLetterHighlightColor(int[] colors, Vector highlightArray, int index) {
        colors[0] = -1;
        colors[1] = -1;
        if( highlightArray != null ) {
            for( int k = 0;  k < highlightArray.size(); k++ ) {
                HighlightText ht = (HighlightText)highlightArray.elementAt(k);
                if ( index >= ht.firstIndex && index < ht.lastIndex ) {
                    colors[0] = ht.backColor;
                    colors[1] = ht.fontColor;
                }
            }
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
    }

    /**
     * Keeps each pixel's alpha byte and adds color to it, so color must have a zero alpha byte;
     * for example, 0x80FFFFFF with color 0x00FF0000 gives 0x80FF0000. When
     * Application.hasLowMemory is set, colors other than 0xe1e1e1 are logged with the class name.
     */
    protected Image createColoredImage(Image whiteImg, int color) {
        if(Application.hasLowMemory){
            if(color!= 0xe1e1e1){
                System.out.println(this.getClass() + ":" + Integer.toHexString(color));
            }
        }
        
        int w = whiteImg.getWidth();
        int h = whiteImg.getHeight();
        int[] rgb = new int[w * h];
        whiteImg.getRGB(rgb, 0, w, 0, 0, w, h);
        // keep the alpha channel and replace the color
        for (int i = 0, len = rgb.length; i < len; i++)
            rgb[i] = (rgb[i]&0xFF000000) + color;
        Image result = Image.createRGBImage(rgb, w, h, true);
        // The w * h pixel array is garbage once the image exists, so a collection is requested
        // straight away.
        System.gc();
        return result;
    }

    public String correctString(String s) {
        return s;
    }
}

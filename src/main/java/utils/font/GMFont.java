/*
 * Defines a Farsi font whose glyph code table and region offsets are read from a stream and whose
 * glyph image is loaded lazily from a path built from its id. read must run before any encode or
 * decode call, because it fills the codes array and num1 and num2 that every StringEncoder and
 * StringDecoder call receives along with chars. An id of 0 yields no image and ignores color
 * changes.
 */
package utils.font;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.StringDecoder;
import sama.framework.font.StringEncoder;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.Content;
import sama.framework.utils.IO;

public class GMFont extends GenericFarsiFont
{

    private String chars;

    public GMFont()
    {
        super((byte) -1);
        blackImg = null;
        // This fixed character list is passed with codes to every encode and decode call.
        chars = "\u0622\u0623\u0625\u0627\u0628\u067E\u062A\u062B\u062C\u0686\u062D\u062E\u062F\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063A\u0641\u0642\u0643\u06AF\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06CC\u064A\u0626\u06210123456789:=-%/[]{}.\u060C\u061B)(\u00AB\u00BB!\u061F'\"\u0652\u0651\u064E\u0650\u064F\u064B\u064D\u064Cabcdef";
    }

    public void read(int _id, DataInputStream dis)
        throws IOException
    {
        id = _id;
        imgPath = "/mb/f/" + id + ".bin";
        // Always reads exactly 336 ints, narrowing each one to a short.
        int codesNum = 336;
        codes = new short[codesNum];
        for(int i = 0; i < codesNum; i++)
            codes[i] = (short)IO.readInt(dis);

        // The stream stores one less than the region count, and the values fill the array from the
        // end: a stored 2 gives three regions, and reading a, b, c yields c, b, a.
        int regionsNum = IO.readInt(dis) + 1;
        regions = new int[regionsNum];
        for(int i = 0; i < regionsNum; i++)
            regions[regionsNum - i - 1] = IO.readInt(dis);

        num1 = 39;
        num2 = 49;
        // Remaps each code to regions.length - code - 2, so this step has to follow the region
        // read; with three regions, code 0 becomes 1 and code 1 becomes 0.
        for(int i = 0; i < codes.length; i++)
            codes[i] = (short)(regions.length - codes[i] - 2);

    }

    @Override
    public short[] encodeString(StringBuffer str)
    {
        return StringEncoder.encodeString(chars, codes, num1, num2, str);
    }

    @Override
    public short[] encodeString(StringBuffer str, boolean isCenter)
    {
        return StringEncoder.encodeString(chars, codes, num1, num2, str, isCenter);
    }

    @Override
    public short[] encodeStringWithEnglish(String str)
    {
        return StringEncoder.encodeStringWithEnglish(chars, codes, num1, num2, new StringBuffer(str));
    }

    @Override
    public void setColor(int color)
    {
        // Font id 0 keeps whatever color it has and skips the parent's handling.
        if(id != 0)
            super.setColor(color);
    }

    @Override
    protected Image getImg(int color)
        throws IOException
    {
        // Id 0 has no image; every other id returns the same cached image whatever color is asked
        // for.
        return id == 0 ? null : getBlackImg();
    }

    private Image getBlackImg()
    {
        // Loaded on first use and kept, so later calls reuse the same image.
        if(blackImg == null){
            blackImg = ImageUtils.createImage(imgPath);
        }
        return blackImg;
    }

    @Override
    public StringBuffer decodeString(Content data, int start, int len)
    {
        return StringDecoder.decodeString(chars, codes, num1, num2, data, start, len);
    }

    protected Image blackImg;
    private int id;
    private String imgPath;
    private short codes[];
    private int num1;
    private int num2;
}

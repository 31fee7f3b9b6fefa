/*
 * Implements left-to-right drawing, measuring and code conversion for Latin bitmap fonts whose
 * subclasses supply chars and regions. encodeString maps each character to its index in chars,
 * giving -2 for a space, -4 for a line break and -1 for anything not listed. The draw and width
 * methods turn each index n into a strip slice of width regions[n+1] - regions[n]. Centre and
 * right alignment measure the codes first and then reuse the left-aligned drawing.
 */
package sama.framework.font.english;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.font.GenericFont;
import sama.framework.utils.Content;

abstract public class GenericEnglishFont extends GenericFont {

    /**
     * Pixel advance for a space code, -2; getWidth(Content, ...) also adds it for -1.
     */
    public static final int spaceSize = 4;

    /**
     * Set by each subclass constructor; each glyph code is an index into this string.
     */
    public String chars;

    public GenericEnglishFont(int color, byte fontSize) {
        super(color, fontSize);
    }


    public GenericEnglishFont(byte fontSize) {
        super(fontSize);
    }



    /**
     * Always encodes with the EngFont12 singleton, whatever font the caller uses, then passes the
     * codes to the short[] overload.
     */
    public static void printEncodedString(String str) {
        printEncodedString(EngFont12.getInstance().encodeString(new StringBuffer(str)));
    }




    @Override
    public int drawStringAlignCenter(Graphics g, int top, int center, short[] text) {
        // Example: text 30 pixels wide centred on x=100 starts at x=85. The width is returned for
        // the caller's layout.
        int w = getWidth(text);
        drawStringAlignLeft(g, top, center - w / 2, text);
        return w;
    }

    @Override
    public int drawStringAlignRight(Graphics g, int top, int right, short[] text) {
        int w = getWidth(text);
        drawStringAlignLeft(g, top, right - w, text);
        return w;
    }

    @Override
    public int drawStringAlignLeft(Graphics g, int top, int left, short[] text) {
        int w = 0;
        for (int i = 0; i < text.length; i++) {
            // A -1 code falls through to drawLetter, which draws nothing and returns 0, so
            // unlisted characters take no room.
            short c = text[i];
            if (c == -2) {
                left += spaceSize;
                w += spaceSize;
            } else if (c == -4) {
                // line breaks take no width
            } else {
                int t = drawLetter(g, top, left, c);
                left += t;
                w += t;
            }
        }
        return w;
    }

    public int drawLetter(Graphics g, int top, int left, short letter) {
        int w;
        if (letter == -2 || letter == -1 || letter == -4)
            w = 0;
        else {
            // Glyph n is the slice from regions[n] to regions[n+1], drawn at full font height, so
            // a code must stay below regions.length - 1.
            w = regions[letter + 1] - regions[letter];
            g.drawRegion(img, regions[letter], 0, w, height, 0, left, top, Graphics.LEFT | Graphics.TOP);
        }
        return w;
    }

    @Override
    public short[] encodeString(String s) {
        return encodeString(new StringBuffer(s));
    }

    @Override
    public short[] encodeString(StringBuffer s) {
        {
            // Line breaks are first folded to a single '\r', so each break becomes exactly one -4
            // code.
            doCorrect(s);
        }
        short[] result = new short[s.length()];
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // indexOf gives -1 for characters missing from chars. Space and '\r' are not in the
            // list, so their -1 is overwritten below.
            result[i] = (short) chars.indexOf(c);
            if (c == ' ')
                result[i] = -2;
            else if (c == '\r')
                result[i] = -4;
        }
        return result;
    }

    @Override
    public StringBuffer decodeString(Content content, int firstIndex, int lastIndex) {
        StringBuffer s = new StringBuffer();
        short k;
        // Reads codes in [firstIndex, lastIndex). -4 is written back as a CR LF pair, and any
        // other negative code, such as -1, is dropped.
        for (int i = firstIndex; i < lastIndex; i++) {
            k = content.readPos(i);
            if (k == -2)
                s.append(' ');
            else if (k == -4)
                s.append("\r\n");
            else if (k >= 0)
                s.append(chars.charAt(k));
        }
        return s;
    }

    private void doCorrect(StringBuffer s)
    {
        // The pairs are replaced before the lone newline; doing the lone one first would turn a CR
        // LF pair into two breaks. Example: a, CR, LF, b becomes a, CR, b.
        String baseLetters[] = new String[]{"\n\r", "\r\n", "\n"};
        String targetLetters[] = new String[]{"\r", "\r", "\r"};

        int k;
        for (int i = 0; i < baseLetters.length; i++) {
            // Each match rescans from the start of the buffer until none are left, so every
            // occurrence is replaced.
            while ((k = s.toString().indexOf(baseLetters[i])) > -1) {
                s.delete(k, baseLetters[i].length() + k);
                s.insert(k, targetLetters[i]);
            }
        }
    }

    public int getWidth(char c) {
        int i;
        if (c == -3 || c == -4)
            i = 0;
        else if (c == ' ')
            i = spaceSize;
        else {
            // The character is looked up directly in chars, and an unlisted one measures 0 rather
            // than indexing the table.
            short letter = (short) chars.indexOf(c);
            i = (letter < 0) ? 0 : regions[letter + 1] - regions[letter];
        }
        return i;
    }

    @Override
    public int getWidth(short[] text) {
        int w = 0;
        for (int i = 0; i < text.length; i++) {
            short c = text[i];
            if (c == -2)
                w += spaceSize;
            else if (c == -4)
                w += 0;
            else {
                try {
                    // A -1 code makes regions[-1] throw before w is updated; the catch skips it,
                    // so unlisted characters add nothing here.
                    w += regions[c + 1] - regions[c];
                } catch (Exception e) {
                }
            }
        }
        return w;
    }

    @Override
    public int getWidth(short c) {
        // Codes -1, -3 and -4 measure 0 and -2 measures a space; any other value must be a valid
        // glyph index.
        return ((c == -3 || c == -4 || c == -1)) ?
                0 :
                (c == -2) ?
                        spaceSize :
                        regions[c + 1] - regions[c];
    }

    @Override
    public int getWidth(Content content, int pos1, int pos2) {
        int w = 0;
        // The try encloses the whole loop, so a bad code stops the sum early and the width counted
        // so far is returned.
        try {
            short c;
            for (int i = pos1; i < pos2; i++) {
                // Here -1 counts as a space, whereas getWidth(short[]) adds 0 for it.
                c = content.readPos(i);
                if ((c == -3 || c == -4))
                    w += 0;
                else if (c == -2)
                    w += spaceSize;
                else if (c == -1)
                    w += spaceSize;
                else
                    w += regions[c + 1] - regions[c];
            }
        } catch (Exception e) {

        }
        return w;
    }


    @Override
    public int drawString(Graphics g, int top, int left, Content content,
                          int pos1, int pos2, Vector highlightArray) {

        // Same walk as drawStringAlignLeft, but over the codes in [pos1, pos2) of content; returns
        // the pixel width drawn.
        int w = 0;
        short c;
        for (int i = pos1; i < pos2; i++) {
            c = content.readPos(i);
            if (c == -2) {
                left += spaceSize;
                w += spaceSize;
            } else if (c == -4)
                ;
            else {
                int t = drawLetter(g, top, left, c);
                left += t;
                w += t;
            }
        }
        return w;
    }

    @Override
    public int drawStringWithRotate(Graphics g, int top, int right, Content content, int pos1, int pos2) {
        return 0;
    }

    @Override
    public int drawStringWithRotate(Graphics g, int top, int right, short[] t) {
        return 0;
    }

}

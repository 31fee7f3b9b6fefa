package sama.framework.font;

import sama.framework.utils.Content;

/**
 * Used to decode a string from codes for each letter to an actual string
 * to be shown on screen.
 */
public class StringDecoder {
    /**
     * Decodes a string that is made of the code for each font
     * symbol. The key parameters for having a decoded version are str and codes.
     * The other parameters are the ones given to the StringEncoder class.
     *
     * @param str the characters of the font, the code found at index j of codes
     *            belongs to the char at index j / 4 of str
     */
    public static StringBuffer decodeString(String str, short[] codes, int id1, int id2, Content c,
                                            int pos, int lim) {
        // The result is built right to left in code order; teshdid pairs come back as the two-char
        // vowel forms at the end.
        StringBuffer s = new StringBuffer();
        // '1' marks a position of s that holds a char from an English part.
        StringBuffer eng = new StringBuffer();
        boolean bEngStatement = false;

        int i;
        int j;

        for (i = pos; i < lim; i++) {
            short k = c.readPos(i);
            // -5 is the marker written around English parts by the encoder, so each one flips the
            // mode and adds nothing.
            if (k == -5) {
                if (!bEngStatement) {
                    bEngStatement = true;
                } else {
                    bEngStatement = false;
                }
            } else {
                if (bEngStatement) {
                    // Inside an English part each value is the char itself, as the encoder stored
                    // it.
                    while (eng.length() < s.length()) {
                        eng.append('0');
                    }
                    eng.append('1');
                    s.append((char) k);
                } else {
                    if (k == -2) {
                        s.append(' ');
                    } else {
                        if (k == -4) {
                            s.append("\r\n");
                            continue;
                        }
                        //erab signs are stored with 200 added
                        if (k > 200) {
                            k -= 200;
                        }
                        int ind = -1;
                        // Linear search for the first slot holding this code; when several chars
                        // share a code, the earliest char wins.
                        for (j = 0; j < codes.length; j++) {
                            if (codes[j] == k) {
                                ind = j;
                                break;
                            }
                        }

                        // Four codes per char, so slot j belongs to char j / 4, e.g. slot 21 gives
                        // char 5. An unmatched code leaves ind at -1, which becomes 0 here and
                        // gives the first char.
                        ind = ind / 4;
                        char ch = str.charAt(ind);
                        s.append(ch);
                    }
                }
            }
        }
        //finally replace the a,b,c,...,f with the special version of it
        String[] rep = {"a", "b", "c", "d", "e", "f"};
        String[] repTo = {"\u0651\u064E", "\u0651\u0650", "\u0651\u064F",
                "\u0651\u064B", "\u0651\u064D", "\u0651\u064C"};

        // Runs after the whole string is built, so each placeholder letter a to f outside English
        // parts becomes teshdid followed by its vowel.
        for (i = 0; i < rep.length; i++) {
            int from = 0;
            while (true) {
                int in = s.toString().indexOf(rep[i], from);
                if (in > -1) {
                    if (in < eng.length() && eng.charAt(in) == '1') {
                        from = in + 1;
                        continue;
                    }
                    s.delete(in, in + rep[i].length());
                    s.insert(in, repTo[i]);
                    if (in < eng.length()) {
                        eng.insert(in, '0');
                    }
                } else {
                    break;
                }
            }
        }

        return s;
    }


}

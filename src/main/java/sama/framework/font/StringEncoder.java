package sama.framework.font;

import sama.framework.utils.Debugger;

/**
 * The class used for preparing strings for drawing with fonts. It will convert the string to
 * its letter codes.
 */
public class StringEncoder {
    /**
     * Letters that never join the letter after them, so the next letter starts a new joined part.
     */
    private static String endChars = "\u0627\u062f\u0630\u0631\u0632\u0698\u0648\u0622\u0624\u0623\u0625";
    /**
     * Erab signs; marks after a letter must not break its joining, and a to f stand for teshdid
     * with a vowel.
     */
    private static String erab = "\u0651\u0652\u064E\u064F\u0650\u064B\u064C\u064Dabcdef";
    private static char EnglishStatementChar = '^';

    /**
     * Will encode the string in graphic character form for its number, checking
     * the string first.
     *
     * @param str      - the set of characters used for this font
     * @param codes    - four codes for each char of str, the char at index i
     *                 has the codes codes[4 * i] to codes[4 * i + 3]
     * @param firstId  - first index in str of the symbols kept left to right, like numbers
     * @param lastId   - last index in str of these symbols
     * @param in       - can contain Arabic, English or symbols
     * @return the codes of the string, or null if in is null
     */
    public static short[] encodeString(String str, short[] codes, int firstId, int lastId,
                                       StringBuffer in) {
        return encodeString(str, codes, firstId, lastId, in, true);
    }

    /**
     * Will encode the string in graphic character form for its number. English parts
     * must be put between EnglishStatementChar symbols, their chars are stored as they are.
     * str contains a set of chars, codes will contain their code
     * in fontImg image
     *
     * @param str      - the set of characters used for this font
     * @param codes    - four codes for each char of str, the char at index i
     *                 has the codes codes[4 * i] to codes[4 * i + 3]
     * @param firstId  - first index in str of the symbols kept left to right, like numbers
     * @param lastId   - last index in str of these symbols
     * @param in       - can contain Arabic, English or symbols
     * @param doCheck  - whether line breaks, teshdid with vowels and special
     *                 chars are normalized first
     * @return the codes of the string, or null if in is null
     */
    public static short[] encodeString(String str, short[] codes,
                                       int firstId, int lastId, StringBuffer in,
                                       boolean doCheck) {
        // Slash, comma and colon stay inside a number run, so dates and times keep their order.
        short codeSlash = (short) str.indexOf("/");
        short codeComa = (short) str.indexOf("\u060C");
        short codeColon = (short) str.indexOf(":");

        boolean bEngStatement;

        if (in == null) {
            return null;
        }
        if (doCheck) {
            //we must do check, if so
            int len = in.length();
            StringBuffer sTemp = new StringBuffer();
            char c;
            int i;
            for (i = 0; i < len; i++) {
                c = in.charAt(i);
                //sukun followed by hamze is stored as hamze only
                if (i < len - 1 && c == '\u0652' && in.charAt(i + 1) == '\u0621') {
                    i = i + 1;
                    sTemp.append('\u0621');
                } else if (i < len - 1 && c == '\u0651') {
                    //teshdid followed by a vowel is stored as one of a to f
                    char next = in.charAt(i + 1);
                    char fnext = 0x00;
                    if (next == '\u064E') {
                        fnext = 'a';
                    } else if (next == '\u0650') {
                        fnext = 'b';
                    } else if (next == '\u064F') {
                        fnext = 'c';
                    } else if (next == '\u064B') {
                        fnext = 'd';
                    } else if (next == '\u064D') {
                        fnext = 'e';
                    } else if (next == '\u064C') {
                        fnext = 'f';
                    } else {
                        //no vowel after teshdid, keep it as it is
                        sTemp.append(c);
                        // The lone teshdid was already appended, and the continue skips the shared
                        // append below.
                        continue;
                    }
                    // Skips the vowel, which is now folded into the placeholder letter.
                    i++;
                    sTemp.append(fnext);
                } else {
                    sTemp.append(c);
                }
            }
            in = sTemp;
            // Order matters: "\n\r" and "\r\n" must become one "\r" before a single "\n" is
            // replaced, or a pair would give two breaks.
            String[] rep = {"\n\r", "\r\n", "\n", "\u200C", "\u200F",
                    "\u06A9", "\u0640", ",", "\u0649"};
            String[] repTo = {"\r", "\r", "\r", " ", " ", "\u0643", "", "\u060C", "\u06CC"};

            for (i = 0; i < rep.length; i++) {
                while (true) {
                    int in2 = in.toString().indexOf(rep[i]);
                    if (in2 > -1) {
                        in.delete(in2, in2 + rep[i].length());
                        in.insert(in2, repTo[i]);
                    } else {
                        break;
                    }
                }
            }
            //check complete
        }
        short ret[];

        //each char has one code
        int size = in.length();


        // One code for each char, so the result is as long as the normalized input, markers
        // included.
        ret = new short[size];

        boolean isLone;
        char c = ' ';
        short id;
        bEngStatement = false;

        isLone = true; //true when the next letter starts a new joined part
        int i = 0;
        for (i = 0; i < size; i++) {
            try {
                c = in.charAt(i);
                // -1 when c is not a font char, which can make the code index negative below.
                id = (short) str.indexOf(c);
                if (c == EnglishStatementChar) {
                    //signify the ending of starting of a english section
                    if (!bEngStatement) {
                        bEngStatement = true;
                    } else {
                        bEngStatement = false;
                    }
                    // The marker keeps its slot so decoding can find English parts again.
                    ret[i] = -5;
                    continue;
                }
                if (bEngStatement) {
                    //just put the c into ret
                    ret[i] = (short) c;
                } else {
                    if (c == ' ') {
                        ret[i] = -2;
                        isLone = true;
                        continue;
                    }
                    if (c == '\r') {
                        ret[i] = -4;
                        isLone = true;
                        continue;
                    }

                    // Index of this char's four codes; the fourth, k + 3, is the form used when
                    // the char stands alone.
                    int k = id * 4;
                    if (id >= firstId && id <= lastId) {
                        int j = 0;
                        // Collects the whole run of number symbols starting at i.
                        for (j = 0; i + j < size; j++) {
                            id = (short) str.indexOf(in.charAt(i + j));
                            if ((id >= firstId && id <= lastId) ||
                                    id == codeSlash || id == codeComa || id == codeColon) {
                                //as long as these things are here, this means
                                //this is a number and you must continue
                            } else {
                                break;
                            }
                        }
                        //j is now number of symbols for this, they are
                        //stored in reverse order
                        for (int l = 0; l < j; l++) {
                            c = in.charAt(i + j - l - 1);
                            id = (short) str.indexOf(c);
                            ret[i + l] = codes[id * 4 + 3];
                        }
                        isLone = true;
                        //the loop increases i by one more
                        i += j - 1;
                        continue;
                    }
                    if (id < firstId) {
                        //it is a letter, its form depends on the letters around it
                        int j;
                        boolean isLoneShift = true;
                        // The letter joins the next one only when that next char is a letter or an
                        // erab sign, not a space or line break; the checks on i + 2 cover an erab
                        // sign placed between two letters.
                        if (i != size - 1 &&
                                in.charAt(i + 1) != ' ' && in.charAt(i + 1) != '\r' &&
                                (str.indexOf(in.charAt(i + 1)) < firstId ||
                                        erab.indexOf(in.charAt(i + 1)) != -1) &&
                                ((i != size - 2 && (i >= size - 2 ||
                                        (in.charAt(i + 2) != ' ' && in.charAt(i + 2) != '\r' &&
                                                (str.indexOf(in.charAt(i + 2)) <= lastId ||
                                                        erab.indexOf(in.charAt(i + 2)) != -1)))) ||
                                        erab.indexOf(in.charAt(i + 1)) <= -1)
                                ) {
                            //the letter joins the one after it
                            isLoneShift = false;
                        }

                        // Codes are chosen by joining: k alone and joining next, k + 1 joined on
                        // both sides, k + 2 joined only before, k + 3 alone.
                        if (isLone) {
                            if (isLoneShift) {
                                ret[i] = codes[k + 3];
                            } else {
                                ret[i] = codes[k];
                            }
                        } else {
                            if (isLoneShift) {
                                ret[i] = codes[k + 2];
                            } else {
                                ret[i] = codes[k + 1];
                            }
                        }
                        if (!isLoneShift) {
                            isLone = false;
                        }
                        //letters that never join the next one
                        for (j = 0; j < endChars.length(); j++) {
                            if (c == endChars.charAt(j)) {
                                isLone = true;
                                break;
                            }
                        }

                        continue;
                    }

                    //here, id is not in range of font alphabet
                    //so it could either be a sign or a sign of erab
                    //check for ERAB
                    int ei = erab.indexOf(c);
                    int fs = 0;
                    if (ei > -1) {
                        // Erab signs get 200 added so the decoder can tell them apart and remove
                        // it.
                        fs = 200;
                    }
                    ret[i] = (short) (codes[k + 3] + fs);
                    // Only a non erab sign ends the joined part; erab keeps the letter before it
                    // joining on.
                    if (ret[i] < 200) {
                        //not an erab sign, so the next letter starts a new part
                        isLone = true;
                    }
                    continue;
                }
            } catch (Exception e) {
                // A char that cannot be encoded is drawn as a space, so one bad char does not stop
                // the whole string.
                ret[i] = -2;
                Debugger.debug("error for:" + in);

                Debugger.debug("error at: " + i);
                Debugger.debug("error char: " + c);
                byte b = (byte) c;
                Debugger.debug("error ascii: " + b);
            }
        }
        return ret;
    }

    /**
     * Will encode the string into his English designated code
     *
     * @param str      - the set of chars used in this font
     * @param codes    - contains the char codes for each char located in the str parameter
     * @param firstId  - first index in str of the symbols kept left to right, like numbers
     * @param lastId   - last index in str of these symbols
     * @param in       - the string that may be Arabic or English for the font
     * @return the codes of the string
     */
    public static short[] encodeStringWithEnglish(String str, short[] codes,
                                                  int firstId, int lastId, StringBuffer in) {
        StringBuffer newString = StringEncoder.encodeStringWithEnglish(in);

        return encodeString(str, codes, firstId, lastId, newString);
    }

    /**
     * Encodes a string with English. it will put english words between
     * EnglishStatementChar symbols.
     *
     * @param inS - the string that may contain English words
     * @return the marked string
     */
    public static StringBuffer encodeStringWithEnglish(StringBuffer inS) {
        int len = inS.length();
        StringBuffer ret = new StringBuffer();
        char c;
        boolean isEnglish = false;
        int i;
        for (i = 0; i < len; i++) {
            c = inS.charAt(i);
            //if it is english
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                if (!isEnglish) {
                    //if english has just began, do stuff

                    isEnglish = true;
                    ret.append(StringEncoder.EnglishStatementChar);
                    ret.append(c);
                    // Skips the first letter, already appended, and copies up to a space, newline
                    // or period.
                    i++;
                    for (; i < len; i++) {
                        c = inS.charAt(i);
                        if (c == ' ' || c == '\n' || c == '.') {
                            //this will not be a part of english
                            ret.append(StringEncoder.EnglishStatementChar);
                            isEnglish = false;
                            break;
                        }
                        ret.append(c);
                    }
                }
            }
            //the char that ended the english part is still added
            if (i < len) {
                ret.append(c);
            }
        }
        // Closes an English part that ran to the end so markers stay paired.
        if (isEnglish) {
            //english is continuing, just add eng
            ret.append(StringEncoder.EnglishStatementChar);
        }

        while (true) {
            // A period between two English parts joins them, e.g. "ab^.^cd" becomes "ab.cd" inside
            // one part.
            int r = ret.toString().indexOf("^.^");
            if (r >= 0) {
                //it exists, replace with .
                ret.delete(r, r + 3); //length "^.^
                ret.insert(r, '.');
            } else {
                break;
            }
        }
        return ret;
    }
}

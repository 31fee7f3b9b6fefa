/*
 * Turns an array of short codes into display text. Each code is either a control value (toggle for
 * a raw run, space, line break) or is looked up in codes, and the match position picks a character
 * from chars. Runs of digits are collected and written as one group when a non-number character or
 * the end of input is reached. A null array yields an empty buffer.
 */
package android;

public class AndroidStringDecoder {

    /**
     * Searched front to back, and only the first matching position counts, so a value that appears
     * several times resolves to its earliest slot.
     */
    private static short[] codes = {
        175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169,
        168, 168, 169, 165, 164, 166, 167, 161, 160, 162, 163, 157, 156,
        158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146,
        147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135,
        133, 132, 132, 133, 131, 130, 130, 131, 129, 128, 128, 129, 127,
        126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114,
        116, 117, 111, 110, 112, 113, 107, 106, 108, 109, 103, 102, 104,
        105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88,
        89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73,
        67, 66, 68, 69, 65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60, 61, 59,
        58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44,
        46, 43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172,
        172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172,
        172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172,
        172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172, 172,
        172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172,
        172, 28, 172, 172, 172, 27, 172, 172, 172, 26, 172, 172,
        172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172,
        172, 22, 172, 172, 172, 21, 172, 172, 172, 20, 172, 172,
        172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172,
        172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172, 172,
        172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172,
        172, 10, 172, 172, 172, 9, 172, 172, 172, 8, 172, 172,
        172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172,
        172, 4, 172, 172, 172, 3, 172, 172, 172, 2, 172,
        172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1
    };
    private static String chars
            = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632"
            + "\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646"
            + "\u0648\u0624\u0647\u0629\u064a\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\""
            + "\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

    public static StringBuffer decodeString(short[] in) {
        StringBuffer s;
        if (in == null) {
            s = new StringBuffer();
        } else {
            s=new StringBuffer();
            boolean inEnglishStatement=false;
            int len = in.length;
            boolean inNumber=false;
            String number="";
            for (int i = 0; i < len; i++) {
                short k = in[i];
                // -5 opens and closes a raw run; inside it each code is appended as its own char
                // value, with no table lookup.
                if(k==-5){//start english
                    if(!inEnglishStatement){//start english
                        inEnglishStatement=true;
                    }else{
                        inEnglishStatement=false;//end english
                    }
                }else if(inEnglishStatement){
                    s.append((char)k);
                }else{
                    if (k == -2) {
                        s.append(' ');
                    } else if (k == -4) {
                        s.append("\r\n");
                    } else {
                        // Codes above 200 are reduced by 200 before lookup, so 210 searches for 10
                        // and decodes the same as 10.
                        if (k > 200) {
                            k -= 200;
                        }
                        int index = -1;
                        // Linear scan of the whole table for every code, so each decoded character
                        // costs up to codes.length comparisons.
                        for (int j = 0; j < codes.length; j++) {
                            if (codes[j] == k) {
                                index = j;
                                break;
                            }
                        }
                        // every character owns four consecutive codes
                        int u = index / 4;
                        // Example: a first match at position 9 gives 9 / 4 = 2, which selects the
                        // third character of chars.
                        char ch = chars.charAt(u);
                        // Digits start a number. Once a number is open, '/', ':' and one further
                        // separator also extend it instead of ending it.
                        if((ch>='0'&&ch<='9')||(inNumber&&(ch=='/'||ch=='\u060c'||ch==':'))){
                            if(!inNumber){
                                inNumber = true;
                                number="";
                            }
                            // numbers are stored reversed, so prepend
                            number = ch+number;
                        }else if(inNumber){
                            // The first character that cannot extend the number flushes the
                            // buffered digits, then falls through and is appended itself below.
                            s.append(number);
                            inNumber=false;
                        }
                        if(!inNumber){
                            // Each of 'a' to 'f' gets a fixed two-character pair written in front
                            // of it before the character itself is appended.
                            if (ch == 'a') {
                                s.append("\u0651" + "\u064e");
                            } else if (ch == 'b') {
                                s.append("\u0651" + "\u0650");
                            } else if (ch == 'c') {
                                s.append("\u0651" + "\u064f");
                            } else if (ch == 'd') {
                                s.append("\u0651" + "\u064b");
                            } else if (ch == 'e') {
                                s.append("\u0651" + "\u064d");
                            } else if (ch == 'f') {
                                s.append("\u0651" + "\u064c");
                            }
                            s.append(ch);
                        }
                    }
                }
            }
            // Without this flush, a number still open at the end of input would be lost.
            if (inNumber) {
                s.append(number);
            }
        }
        
        return s;
    }
}

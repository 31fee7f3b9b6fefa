/*
 * String helpers: tokenizing, reading an asset as text, removing or replacing substrings, grouping
 * digits in threes, comparing short arrays, checking digit strings and stripping HTML. All methods
 * are static; the money-format overloads and isNumber share the separator chosen by getSpliter
 * from LM.isLtr().
 */
package sama.framework.utils.string;

import android.content.res.AssetManager;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.multilang.LM;

public class StringUtils {
	/**
	 * Every char of delimiter is a separator, and runs of them yield no empty tokens: "a,,b;" with
	 * ",;" gives [a, b].
	 */
	public static String[] Split(String splitStr, String delimiter) {
		StringBuffer token = new StringBuffer();
		Vector tokens = new Vector();
		// split
		char[] chars = splitStr.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (delimiter.indexOf(chars[i]) != -1) {
				if (token.length() > 0) {
					tokens.addElement(token.toString());
					token.setLength(0);
				}
			} else {
				token.append(chars[i]);
			}
		}
		if (token.length() > 0) {
			tokens.addElement(token.toString());
		}
		// convert to array
		String[] splitArray = new String[tokens.size()];
		for (int i = 0; i < splitArray.length; i++) {
			splitArray[i] = (String) tokens.elementAt(i);
		}
		return (splitArray);
	}

	public static java.lang.String readTextFile(AssetManager assets, String path) throws IOException {
		// The buffer is sized from available() and filled by one read, then decoded with the
		// platform default charset.
		InputStream stream = assets.open(path);
		int size = stream.available();
		byte[] buffer = new byte[size];
		stream.read(buffer);
		stream.close();
		String text = new String(buffer);
		return text;
	}

	public static String removeChar(String s, char c) {
		StringBuffer r = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char cur = s.charAt(i);
			if (cur != c)
				r.append(cur);
		}
		return r.toString();
	}

	public static void replaceString(StringBuffer s, String oldOne, String newOne) {
		// Edits the passed buffer in place; k starts at -2 so the first search begins at 0. For
		// example, "aXbX" with X replaced by YY gives "aYYbYY".
		for (int k = -2;;) {
			k = s.toString().indexOf(oldOne, k + 1);
			if (k < 0)
				break;
			s = s.delete(k, oldOne.length() + k).insert(k, newOne);
			// continue searching after the inserted text
			k += newOne.length() - 1;
		}
	}

	private static final int LEGHT_TO_SPLIT_PRICE = 3;

	public static String getMoneyFormat(String s) {
		StringBuffer res = new StringBuffer(createMoneyFormat(s));
		return res.toString();
	}

	/**
	 * Formats the absolute value and appends " -" after it, so -1234567 gives "1,234,567 -" in a
	 * left-to-right language.
	 */
	public static String getMoneyFormat(long price) {
		int i = 0;
		if (price >= 0) {
			i = 1;
		} else {
			i = -1;
		}
		StringBuffer res = new StringBuffer(createMoneyFormat(String.valueOf(i * price)));
		if (i == -1)
			res = res.append(" -");
		return res.toString();
	}

	public static String createMoneyFormat(String s) {
		return createMoneyFormat(s, LM.isLtr());
	}

	/*
	 * adds a separator between every 3 digits from the right
	 */
	public static String createMoneyFormat(String s, boolean langIsLtr) {
		String splitter;
		// Peels off the last three characters and formats the rest through the one-argument
		// overload, so "1234567" becomes "1,234,567"; characters are counted, not digits.
		if (s.length() > LEGHT_TO_SPLIT_PRICE) {
			splitter = getSpliter(langIsLtr);
			s = createMoneyFormat(s.substring(0, s.length() - LEGHT_TO_SPLIT_PRICE)) + splitter + s.substring(s.length() - LEGHT_TO_SPLIT_PRICE);
		}
		return s;
	}

	public static String getSpliter() {
		return getSpliter(LM.isLtr());
	}
	
	public static String getSpliter(boolean langIsLtr) {
		String splitter;
		if (langIsLtr) {
			splitter = ",";
		} else {
			splitter = "،";
		}
		return splitter;
	}

	public static boolean areEqual(short[] s1, short[] s2) {
		// Two nulls are equal and one null is not; otherwise the lengths and then each element
		// must match.
		if (s1 == s2 && s1 == null)
			return true;
		if (s1 == null)
			return false;
		if (s2 == null)
			return false;
		int l1 = s1.length;
		int l2 = s2.length;
		if (l1 != l2)
			return false;
		for (int i = 0; i < l1; i++) {
			if (s1[i] != s2[i])
				return false;
		}
		return true;
	}

	public static boolean isNumber(String cleanString) {
		int length = cleanString.length();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				char c = cleanString.charAt(i);
				// Only digits and the current separator pass, so "1,234" and even a lone "," count
				// as numbers in a left-to-right language.
				if ((c > '9' || c < '0') && c != getSpliter().charAt(0))
					return false;
			}
		} else
			return false;
		return true;
	}

	public static String stripHtml(String s) {
		if (s == null)
			return "";
		// Html.fromHtml can leave these entities as literal text when they are double-escaped;
		// "&amp;" is replaced with a space, not "&".
		return Html.fromHtml(s).toString().replaceAll("&nbsp;", " ").replaceAll("&amp;", " ");
	}

	public static String replaceString(String strResult, String oldOne, String newOne) {
    	if(strResult == null)
    		return "";
    	// String.replace matches oldOne literally, not as a regex, and replaces every occurrence.
    	return strResult.replace(oldOne, newOne);
	}

	public static String substring(StringBuffer sb, int i) {
    	if(sb == null)
    		return "";
    	StringBuffer sbResult = new StringBuffer(); 
    	// Copies from index i to the end; an i at or beyond the length gives an empty string.
    	for(int j=i;j<sb.length();j++) {
    		sbResult.append(sb.charAt(j));
    	}
    	return sbResult.toString();
	}
	
}

package com.ralvivik.mobile.portal.utils;

import java.util.LinkedList;

public class StringUtils {

	/**
	 * Start positions of every occurrence of part in text, in order; the next search starts one
	 * character after the last hit, so overlapping occurrences are all listed. Empty when there is
	 * none or part is empty.
	 */
	public static LinkedList<Integer> findIndex(String text, String part) {
		LinkedList<Integer> found = new LinkedList<Integer>();
		if (part.length() == 0)
			return found;
		int i = text.indexOf(part);
		while (i >= 0) {
			found.add(i);
			i = text.indexOf(part, i + 1);
		}
		return found;
	}
}

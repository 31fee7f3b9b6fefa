package com.ralvivik.mobile.portal.utils;

import java.util.LinkedList;

/**
 * Text helpers of the book pages.
 */
public class StringUtils {

	/**
	 * Every index at which search starts in text, in order; overlapping matches count too.
	 */
	public static LinkedList<Integer> findIndex(String text, String search) {
		LinkedList<Integer> result = new LinkedList<Integer>();
		if (search.length() == 0)
			return result;
		for (int i = text.indexOf(search); i >= 0; i = text.indexOf(search, i + 1))
			result.add(i);
		return result;
	}
}

package com.ralvivik.mobile.portal.utils;

public class MobileStringUtils {
	public static CharSequence correctFarsiString(String str) {
		StringBuffer s = new StringBuffer(str);
		sama.framework.utils.string.StringUtils
				.replaceString(s, "\u06cc", "\u064a");
		return s;
	}
}

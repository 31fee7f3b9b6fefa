package com.ralvivik.mobile.portal.utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads the characters of a UTF-8 stream (the book index and content files).
 */
public class UTF8ISReader extends InputStreamReader {

	public UTF8ISReader(InputStream in) {
		super(in, Charset.forName("UTF-8"));
	}
}

package com.ralvivik.mobile.portal.utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the UTF-8 text files of the books (index and content files) as characters. A byte order
 * mark at the start is returned as a character like any other; the readers skip the first one.
 */
public class UTF8ISReader extends InputStreamReader {

	public UTF8ISReader(InputStream in) {
		super(in, StandardCharsets.UTF_8);
	}
}

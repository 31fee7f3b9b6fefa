package com.ralvivik.mobile.portal.books;

import android.os.Bundle;

/**
 * The entry opened from a search hit: the same page as from the index, with the hit's excerpt
 * ("coloredText") marked in the text when "isSearch" is set.
 */
public class NahjContentPage extends NahjTranslatePage {

	@Override
	protected CharSequence getContent(Bundle extras) {
		if (!extras.getBoolean("isSearch"))
			return super.getContent(extras);
		return markPart(extras.getString("content"), extras.getString("coloredText"));
	}
}

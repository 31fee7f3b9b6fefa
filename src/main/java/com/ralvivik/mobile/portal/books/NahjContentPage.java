package com.ralvivik.mobile.portal.books;

import android.text.SpannableStringBuilder;

/**
 * An entry of Nahj al-Balagha opened from the search: as NahjTranslatePage, with the searched
 * words ("coloredText") marked when "isSearch" is set.
 */
public class NahjContentPage extends NahjTranslatePage {

	@Override
	protected void highlight(SpannableStringBuilder text) {
		if (getIntent().getBooleanExtra("isSearch", false))
			colour(text, getIntent().getStringExtra("coloredText"));
	}
}

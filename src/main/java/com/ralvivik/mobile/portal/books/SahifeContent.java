package com.ralvivik.mobile.portal.books;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;

import sama.framework.app.Portlet;

/**
 * A prayer of al-Sahifa al-Sajjadiyya in its own words (the "sahife" extra), with the searched
 * words ("coloredText") marked when "isSearch" is set.
 */
public class SahifeContent extends Portlet {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("\u062f\u0639\u0627\u064a " + (getIntent().getIntExtra("pos", 0) + 1));
		setContentView(R.layout.lay_sahife_text);
		String sahife = getIntent().getStringExtra("sahife");
		SpannableStringBuilder text = new SpannableStringBuilder(sahife == null ? "" : sahife);
		if (getIntent().getBooleanExtra("isSearch", false))
			NahjTranslatePage.colour(text, getIntent().getStringExtra("coloredText"));
		((TextView) findViewById(R.id.txt_sahifeText)).setText(text);
	}
}

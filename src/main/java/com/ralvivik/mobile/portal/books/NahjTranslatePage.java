package com.ralvivik.mobile.portal.books;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterText;

import sama.framework.app.Portlet;

/**
 * Shows one entry of the book opened from its index: the text, a blank line, then its
 * translation. Expects the "title", "content" and "translate" extras.
 */
public class NahjTranslatePage extends Portlet {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterText());
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		setPageTitle(extras.getString("title"));
		setContentView(R.layout.lay_nahj_text);
		SpannableStringBuilder text = new SpannableStringBuilder(getContent(extras));
		text.append("\n\n").append(extras.getString("translate"));
		((TextView) findViewById(R.id.txt_nahjText)).setText(text);
	}

	protected CharSequence getContent(Bundle extras) {
		return extras.getString("content");
	}

	/**
	 * The searchers cut their excerpts from the text with the eight Arabic diacritics
	 * (U+064B..U+0652) left out, so the excerpt is looked up in that form and mapped back to the
	 * full text. Its first occurrence, with the marks on its letters, is shown orange and bold as
	 * in SahifeTranslate; a text without the excerpt stays plain.
	 */
	static CharSequence markPart(String text, String part) {
		StringBuilder plain = new StringBuilder();
		int[] at = new int[text.length()];
		for (int i = 0; i < text.length(); i++) {
			if (!isErab(text.charAt(i))) {
				at[plain.length()] = i;
				plain.append(text.charAt(i));
			}
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		int k = part.length() == 0 ? -1 : plain.indexOf(part);
		if (k < 0)
			return sb;
		int start = at[k];
		int end = at[k + part.length() - 1] + 1;
		while (end < text.length() && isErab(text.charAt(end)))
			end++;
		sb.setSpan(new ForegroundColorSpan(Color.rgb(255, 131, 37)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	private static boolean isErab(char c) {
		return c >= '\u064b' && c <= '\u0652';
	}
}

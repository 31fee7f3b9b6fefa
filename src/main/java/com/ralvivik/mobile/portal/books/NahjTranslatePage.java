package com.ralvivik.mobile.portal.books;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.utils.StringUtils;

import sama.framework.app.Portlet;

/**
 * One entry of Nahj al-Balagha: the "title" extra, the text ("content") and below it its
 * translation ("translate").
 */
public class NahjTranslatePage extends Portlet {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle(getIntent().getStringExtra("title"));
		setContentView(R.layout.lay_nahj_text);
		String content = getIntent().getStringExtra("content");
		String translate = getIntent().getStringExtra("translate");
		SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
		if (translate != null && translate.length() > 0)
			text.append("\n\n").append(translate);
		highlight(text);
		((TextView) findViewById(R.id.txt_nahjText)).setText(text);
	}

	protected void highlight(SpannableStringBuilder text) {
	}

	/**
	 * Colours every place of the searched words in the text.
	 */
	static void colour(SpannableStringBuilder text, String words) {
		if (words == null)
			return;
		words = words.replace('#', ' ');
		for (int start : StringUtils.findIndex(text.toString(), words))
			text.setSpan(new ForegroundColorSpan(Color.rgb(255, 131, 37)), start, start + words.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}

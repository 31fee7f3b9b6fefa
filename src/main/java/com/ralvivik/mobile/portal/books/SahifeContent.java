package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterText;

import sama.framework.app.Portlet;

import utils.android.SabaObjectRepository;

/**
 * Text of one chapter, passed in the "sahife" extra with its number in "pos". With "isSearch" the
 * excerpt in "coloredText" is marked; the menu opens the chapter's translation.
 */
public class SahifeContent extends Portlet {
	private static final int MENU_TRANSLATE = 1;
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterText());
		super.onCreate(savedInstanceState);
		pos = getIntent().getIntExtra("pos", 1);
		setPageTitle("دعای " + pos);
		setContentView(R.layout.lay_sahife_text);
		String text = getIntent().getStringExtra("sahife");
		CharSequence shown = text;
		if (getIntent().getBooleanExtra("isSearch", false))
			shown = NahjTranslatePage.markPart(text, getIntent().getStringExtra("coloredText"));
		((TextView) findViewById(R.id.txt_sahifeText)).setText(shown);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_TRANSLATE, 0, "ترجمه");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The translation of chapter n is /assets/c/sa/f/(n + 84).c, as SahifeSearcher reads it; it
	 * travels as a repository key in "content", the way SahifeTranslate takes it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_TRANSLATE) {
			String translation = SahifeBook.readText("/assets/c/sa/f/" + (pos + 84) + ".c");
			Intent intent = new Intent(this, SahifeTranslate.class);
			intent.putExtra("content", SabaObjectRepository.getInstance().addObject(translation));
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

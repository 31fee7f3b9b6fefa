package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;

import java.io.DataInputStream;
import java.io.InputStream;

import sama.framework.app.Portlet;
import sama.framework.utils.IO;

import utils.android.SabaObjectRepository;

/**
 * Start page of al-Sahifa al-Sajjadiyya: its 54 prayers; a prayer opens SahifeTranslate with the
 * prayer's translation (the chapter file SahifeSearcher and SahifeTranslate read); the options
 * menu opens the search.
 */
public class SahifeBook extends Portlet implements AdapterView.OnItemClickListener {
	private static final int PRAYERS = 54;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("\u0635\u062d\u064a\u0641\u0647 \u0633\u062c\u0627\u062f\u064a\u0647");
		setContentView(R.layout.main_menu_list);
		String[] titles = new String[PRAYERS];
		for (int i = 0; i < PRAYERS; i++)
			titles[i] = "\u062f\u0639\u0627\u064a " + (i + 1);
		ListView list = (ListView) findViewById(R.id.lst_main_menu);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String text = "";
		try {
			InputStream is = getClass().getResourceAsStream("/assets/c/sa/f/" + (position + 84) + ".c");
			DataInputStream dis = new DataInputStream(is);
			text = IO.readString(dis).toString();
			dis.close();
		} catch (Exception e) {
			showMessage(e.toString());
			return;
		}
		Intent intent = new Intent(this, SahifeTranslate.class);
		intent.putExtra("content", SabaObjectRepository.getInstance().addObject(text));
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "\u062c\u0633\u062a\u062c\u0648");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1)
			startActivity(new Intent(this, SahifeSearcher.class));
		return true;
	}
}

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

import sama.framework.app.Portlet;

/**
 * Start page of Nahj al-Balagha: its parts, each opening NahjIndexPage with the part's index
 * (the order NahjIndexPage maps to its index files); the options menu opens the search.
 */
public class NahjBook extends Portlet implements AdapterView.OnItemClickListener {
	private static final String[] PARTS = { "\u062e\u0637\u0628\u0647 \u0647\u0627",
			"\u0646\u0627\u0645\u0647 \u0647\u0627", "\u062d\u06a9\u0645\u062a \u0647\u0627",
			"\u063a\u0631\u064a\u0628 \u0627\u0644\u06a9\u0644\u0627\u0645" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("\u0646\u0647\u062c \u0627\u0644\u0628\u0644\u0627\u063a\u0647");
		setContentView(R.layout.main_menu_list);
		ListView list = (ListView) findViewById(R.id.lst_main_menu);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, PARTS));
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NahjIndexPage.class);
		intent.putExtra("title", PARTS[position]);
		intent.putExtra("index", position);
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
			startActivity(new Intent(this, NahjContentSearcher.class));
		return true;
	}
}

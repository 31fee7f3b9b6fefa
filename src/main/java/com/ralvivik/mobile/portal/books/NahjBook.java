package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;

/**
 * Parts of the book. A part opens NahjIndexPage with its title in "title" and its category id in
 * "index" (0 sermons, 1 letters, 2 sayings, 3 rare words, the order NahjContentSearcher walks);
 * the menu opens the search.
 */
public class NahjBook extends Portlet implements AdapterView.OnItemClickListener {
	private static final int MENU_SEARCH = 1;
	private static final String[] PARTS = { "خطبه ها", "نامه ها", "حکمت ها", "کلمات غریب" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterList());
		super.onCreate(savedInstanceState);
		setPageTitle("نهج البلاغه");
		setContentView(R.layout.main_menu_list);
		Vector items = new Vector();
		for (int i = 0; i < PARTS.length; i++)
			items.addElement(new ListViewItem(i, PARTS[i]));
		ListView list = (ListView) findViewById(R.id.lst_main_menu);
		list.setAdapter(androidCreateListAdapter(items, "", "", -1, -1, -1, -1));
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
		menu.add(0, MENU_SEARCH, 0, "جستجو");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SEARCH) {
			startActivity(new Intent(this, NahjContentSearcher.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

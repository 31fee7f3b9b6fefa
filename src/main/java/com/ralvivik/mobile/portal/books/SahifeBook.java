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
import com.ralvivik.mobile.portal.utils.IO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;

/**
 * Index of the book: its 54 chapters, the same ones SahifeSearcher scans. A chapter opens with its
 * text; the menu opens the search.
 */
public class SahifeBook extends Portlet implements AdapterView.OnItemClickListener {
	private static final int MENU_SEARCH = 1;
	private static final int CHAPTERS = 54;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterList());
		super.onCreate(savedInstanceState);
		setPageTitle("صحیفه سجادیه");
		setContentView(R.layout.main_menu_list);
		Vector items = new Vector();
		for (int i = 0; i < CHAPTERS; i++)
			items.addElement(new ListViewItem(i, "دعای " + (i + 1)));
		ListView list = (ListView) findViewById(R.id.lst_main_menu);
		list.setAdapter(androidCreateListAdapter(items, "", "", -1, -1, -1, -1));
		list.setOnItemClickListener(this);
	}

	/**
	 * Position 0 is chapter 1, whose text is /assets/c/sa/0/1.bin as in SahifeSearcher.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int pos = position + 1;
		Intent intent = new Intent(this, SahifeContent.class);
		intent.putExtra("sahife", readText("/assets/c/sa/0/" + pos + ".bin"));
		intent.putExtra("pos", pos);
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
			startActivity(new Intent(this, SahifeSearcher.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads a chapter file in the IO.readString format the searcher reads; null if it is missing
	 * or unreadable.
	 */
	static String readText(String path) {
		try {
			DataInputStream dis = new DataInputStream(SahifeBook.class.getResourceAsStream(path));
			String text = IO.readString(dis).toString();
			dis.close();
			return text;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

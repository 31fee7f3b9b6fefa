package com.ralvivik.mobile.portal.books;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterGhazal;

import sama.framework.app.Portlet;

/**
 * Divan of Hafez: the ghazals of the ghazal database; a ghazal shows its verses, and back returns
 * to the list.
 */
public class HafezBook extends Portlet implements AdapterView.OnItemClickListener {
	private boolean showingVerses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("\u062d\u0627\u0641\u0638");
		showList();
	}

	private void showList() {
		showingVerses = false;
		setContentView(R.layout.hafez_ghazaliat_list);
		DBAdapterGhazal.poemNameList.clear();
		try {
			DBAdapterGhazal db = new DBAdapterGhazal().open();
			db.fetchPoemNames();
			db.closeDB();
		} catch (Exception e) {
			showMessage(e.toString());
		}
		ListView list = (ListView) findViewById(R.id.lst_hafez_ghazaliat);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				DBAdapterGhazal.poemNameList));
		list.setOnItemClickListener(this);
	}

	/**
	 * Poem ids are the 1-based positions of the list, the order fetchPoemNames reads them in.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DBAdapterGhazal.verseList.clear();
		DBAdapterGhazal db = new DBAdapterGhazal().open();
		db.fetchVerses(position + 1);
		db.closeDB();
		showingVerses = true;
		setContentView(R.layout.hafez_ghazal_content);
		((ListView) findViewById(R.id.lst_hafez_ghazal_content)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, DBAdapterGhazal.verseList));
	}

	@Override
	public void onBackPressed() {
		if (showingVerses)
			showList();
		else
			super.onBackPressed();
	}
}

package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterGhazal;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;

/**
 * The ghazals of the ghazal database. Without an extra it lists the poem names; a tapped ghazal
 * opens this page again with its number in the DBAdapterGhazal.ghazal_number extra, which lists
 * its verses.
 */
public class HafezBook extends Portlet implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterList());
		super.onCreate(savedInstanceState);
		installDatabase();
		DBAdapterGhazal db = new DBAdapterGhazal().open();
		int number = getIntent().getIntExtra(DBAdapterGhazal.ghazal_number, 0);
		ListView list;
		List<String> items;
		if (number == 0) {
			setPageTitle("دیوان حافظ");
			setContentView(R.layout.hafez_ghazaliat_list);
			list = (ListView) findViewById(R.id.lst_hafez_ghazaliat);
			// Both fetches append to static lists, so they are cleared first.
			DBAdapterGhazal.poemNameList.clear();
			db.fetchPoemNames();
			items = DBAdapterGhazal.poemNameList;
			list.setOnItemClickListener(this);
		} else {
			setPageTitle("غزل شماره " + number);
			setContentView(R.layout.hafez_ghazal_content);
			list = (ListView) findViewById(R.id.lst_hafez_ghazal_content);
			DBAdapterGhazal.verseList.clear();
			db.fetchVerses(number);
			items = DBAdapterGhazal.verseList;
		}
		db.closeDB();
		Vector rows = new Vector();
		for (int i = 0; i < items.size(); i++)
			rows.addElement(new ListViewItem(i, items.get(i)));
		list.setAdapter(androidCreateListAdapter(rows, "", "", -1, -1, -1, -1));
	}

	/**
	 * Poems are numbered from 1 in the order they are listed, so position 0 is poem 1, the number
	 * DBAdapterGhazal labels "ghazal number".
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, HafezBook.class);
		intent.putExtra(DBAdapterGhazal.ghazal_number, position + 1);
		startActivity(intent);
	}

	/**
	 * DBAdapterGhazal opens sdcard/<DB_NAME>/ghazal.s3db; on first use the copy shipped in the
	 * assets is put there.
	 */
	private void installDatabase() {
		File file = new File("sdcard/" + DataBaseHelper.DB_NAME + "/ghazal.s3db");
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		try {
			InputStream in = getAssets().open("ghazal.s3db");
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (IOException e) {
			file.delete();
			e.printStackTrace();
		}
	}
}

/*
 * Lists the records found by CityDBSearchPage. The intent's "result" int is a SabaObjectRepository
 * key for the Vector<CityInfoItem> the search stored, and each record is shown by UnitName.
 * Tapping a row stores that record in the repository and opens CityDBContentPage with the new key,
 * the same hand-off CityDBListPage uses for leaf records.
 */
package com.ralvivik.mobile.portal.citydb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.citydb.utils.CityInfoItem;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;

import utils.android.SabaObjectRepository;

public class CityDbSearchResultPage extends Portlet  implements	AdapterView.OnItemClickListener{

	/*****************************************************
	 ************************fields***********************
	 ******************************************************/
	private Vector<CityInfoItem> infoItems;

	/*****************************************************
	 ************************life cycle*******************
	 ******************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setMasterPage(new MobilePortalMasterList());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_list);
		setPageTitle("نتايج جستجو");
		// Runs after setContentView because it looks up the list view in that layout.
		initListItems();
	}

	/*****************************************************
	 ************************layout&Elements**************
	 ******************************************************/

	private void initListItems(){
		ListView listview = (ListView) findViewById(R.id.lst_main_menu);

		// search results passed through the object repository
		infoItems = (Vector<CityInfoItem>) SabaObjectRepository.getInstance().getObject(getIntent().getExtras().getInt("result", -1));

		// Rows follow vector order with their index as id, so a click position indexes infoItems
		// directly.
		Vector<ListViewItem> sItems = new Vector<ListViewItem>();
		for(int i=0;i<infoItems.size();i++){
			sItems.addElement(new ListViewItem(i, infoItems.elementAt(i).UnitName));
		}

		// add adapter to list
		ArrayAdapter<String> adapter = androidCreateListAdapter(sItems, "", "", -1, -1, -1, -1);
		listview.setAdapter(adapter);

		// define selection event
		listview.setOnItemClickListener(this);
	}

	/*****************************************************
	 ************************Logic************************
	 ******************************************************/	

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent returnIntent = new Intent(this,CityDBContentPage.class);
		// The chosen record is stored under a fresh key, since CityDBContentPage reads a single
		// CityInfoItem rather than the result vector.
		returnIntent.putExtra("selectedInfo", SabaObjectRepository.getInstance().addObject(infoItems.elementAt(position)));
		startActivity(returnIntent);
	}

}

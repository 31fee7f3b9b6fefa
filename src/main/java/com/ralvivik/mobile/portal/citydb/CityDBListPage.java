/*
 * Shows one level of the city directory as a list. The intent's "id" names a parent menu: if
 * MnuManager returns sub-menus for it, they are listed by title; otherwise the parent is treated
 * as a leaf and its CityInfoItem records from CityInfoManager are listed by UnitName. Tapping a
 * sub-menu opens another instance of this page with that menu's id and title, so the hierarchy is
 * walked one activity per level. Tapping a record stores it in SabaObjectRepository and opens
 * CityDBContentPage with the returned key. Whether menuItems is empty decides both the list
 * contents and the click behaviour, so both must use the same test.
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
import com.ralvivik.mobile.portal.citydb.utils.CityInfoManager;
import com.ralvivik.mobile.portal.citydb.utils.MnuItem;
import com.ralvivik.mobile.portal.citydb.utils.MnuManager;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;

import utils.android.SabaObjectRepository;

public class CityDBListPage extends Portlet implements	AdapterView.OnItemClickListener{

	/*****************************************************
	 ************************fields***********************
	 ******************************************************/

	private Vector<MnuItem> menuItems;
	/**
	 * Filled only on leaf pages (no sub-menus) and left null otherwise; onItemClick reads it only
	 * in that case.
	 */
	private Vector<CityInfoItem> infoItems;

	/*****************************************************
	 ************************life cycle*******************
	 ******************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setMasterPage(new MobilePortalMasterList());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_list);

		// Runs after setContentView because it looks up the list view in that layout.
		initListItems();
		initTitle();
	}

	/*****************************************************
	 ************************layout&Elements**************
	 ******************************************************/

	private void initTitle(){
		String title = getIntent().getExtras().getString("title");
		setPageTitle(title);
	}

	private void initListItems(){
		ListView listview = (ListView) findViewById(R.id.lst_main_menu);

		// Bundle.getInt gives 0 when the "id" extra is absent.
		int parentId = getIntent().getExtras().getInt("id");

		// if parent has no sub menus, it is a leaf and the id identifies its info items
		menuItems = MnuManager.getInstance().getItems(parentId);

		// add list items
		Vector<ListViewItem> sItems ;
		if(menuItems.size() == 0)
		{
			infoItems = CityInfoManager.getInstance(parentId).getItems();
			sItems = new Vector<ListViewItem>();
			for(int i=0;i<infoItems.size();i++){
				// Rows are added in vector order with their index as id, so a clicked row's
				// position indexes infoItems directly.
				sItems.addElement(new ListViewItem(i, infoItems.elementAt(i).UnitName));
			}
		}
		else
		{
			sItems = new Vector<ListViewItem>();
			for(int i=0;i<menuItems.size();i++){
				sItems.addElement(new ListViewItem(i, menuItems.elementAt(i).title));
			}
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

		// Same test as in initListItems: with no sub-menus the rows are records and position
		// indexes infoItems, otherwise it indexes menuItems.
		if(menuItems.size() == 0){

			Intent returnIntent = new Intent(this,CityDBContentPage.class);
			// The record is handed over through the shared repository: addObject returns an int
			// key, and only that key goes in the intent for CityDBContentPage to read back.
			returnIntent.putExtra("selectedInfo", SabaObjectRepository.getInstance().addObject(infoItems.elementAt(position)));
			startActivity(returnIntent);
		}
		else
		{			
			MnuItem item = menuItems.elementAt(position);

			// The next level is another CityDBListPage keyed by the chosen menu's id, with its
			// title as the page title.
			Intent intent = new Intent(this, CityDBListPage.class);
			intent.putExtra("id", item.id);
			intent.putExtra("title", item.title);
			startActivity(intent);			
		}

	}

}

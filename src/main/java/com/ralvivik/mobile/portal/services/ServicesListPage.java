/*
 * Lists the services of one category, whose id comes from the intent's categoryId extra, and opens
 * the chosen one by calling its showService. The list is filled from DBAdapterPortal and shown
 * through ServicesListAdapter. When a category has exactly one service, that service is opened at
 * once and this screen is finished instead of waiting for a tap.
 */
package com.ralvivik.mobile.portal.services;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.theme.GroupItem;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterMenu;
import com.ralvivik.mobile.portal.utils.adapter.ServicesListAdapter;

import exir.language.LanguageManager;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.graphics.ImageUtils;

public class ServicesListPage extends Portlet implements
		AdapterView.OnItemClickListener {
	
	private int categoryId;
	protected Vector<MobileServiceItem> items;
	protected ListView lst_main_menu;
	protected DBAdapterPortal dbPortal;
	protected ServicesListAdapter<MobileServiceItem> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The master page is set and the asset manager is handed to ImageUtils before
		// super.onCreate, so both are in place while the portlet sets itself up.
		super.setMasterPage(new MobilePortalMasterMenu());

		ImageUtils._AssetManager = getAssets();

		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main_menu_list);

		init();

	}

	private void init() {
		dbPortal = new DBAdapterPortal();
		categoryId = getIntent().getExtras().getInt("categoryId"); 
		lst_main_menu = (ListView) findViewById(R.id.lst_main_menu);
		setListAdapter();
		lst_main_menu.setAdapter(adapter);
		lst_main_menu.setOnItemClickListener(this);
		
		String pageTitle = GroupItem.getTitle(categoryId);
		// A title starting with @ is a language key: the ^ marks are removed, and the key, @
		// included, is looked up through LanguageManager.
		if(pageTitle!=null && pageTitle.startsWith("@")){
			pageTitle = pageTitle.trim().replace("^", "");
			pageTitle = LanguageManager.getInstance().getKeyValue(pageTitle);
			setPageTitle(pageTitle);
		}else
			setPageTitle(pageTitle);
		
	}
	
	protected void setListAdapter() {
		items = dbPortal.fetchServicesListItems(categoryId);
		adapter = new ServicesListAdapter<MobileServiceItem>(this, items);
		
		// a single service is opened directly instead of showing the list
		if(items != null && items.size() == 1){
			// Null views and position 0 are enough here because onItemClick reads only the
			// position.
			onItemClick(null, null, 0, 0);
			finish();
		}
		
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		
		// The position indexes the same vector the adapter was built from, so each list row lines
		// up with its item.
		MobileServiceItem service = items.elementAt(position);
		service.showService();

	}
}

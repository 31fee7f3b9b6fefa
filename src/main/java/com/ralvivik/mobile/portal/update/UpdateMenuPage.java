/*
 * Builds a menu page with three fixed entries and sends taps on them to other pages. The page gets
 * a master menu and title, fills its list view from a vector of ListViewItem entries through
 * androidCreateListAdapter, and listens for clicks on that list. Position 0 always opens
 * AvailableListServicesPage. Positions 1 and 2 open NewOrUpdatedServicesPage with a "select" extra
 * equal to the position, but only when the internet check passes, so with no connection those taps
 * do nothing.
 */
package com.ralvivik.mobile.portal.update;

import android.SabaInternetConnectionProvidor;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterMenu;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;

public class UpdateMenuPage extends Portlet implements AdapterView.OnItemClickListener {
    /**
     * Public, static and not final, so every instance shares this title string and other classes
     * can read or replace it before the page is created.
     */
    public static String _UpdateString = "\u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u064a";
    protected ListView lst_main_menu;
    protected ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMasterPage(new MobilePortalMasterMenu());
        super.onCreate(savedInstanceState);
        setPageTitle(_UpdateString);
        setContentView(R.layout.main_menu_list);
        init();
    }

    private void init() {
        lst_main_menu = (ListView) findViewById(R.id.lst_main_menu);
        // The adapter has to be built here, before it is attached on the next line; otherwise
        // setAdapter would receive a null adapter.
        setListAdapter();
        lst_main_menu.setAdapter(adapter);
        lst_main_menu.setOnItemClickListener(this);
    }

    private void setListAdapter() {
        Vector<ListViewItem> vecit = new Vector<ListViewItem>();
        // The numbers given to the items match the positions tested in onItemClick, so adding or
        // reordering entries here means changing that switch too.
        vecit.addElement(new ListViewItem(0,
                "\u0644\u064a\u0633\u062a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u0645\u0648\u062c\u0648\u062f"));
        vecit.addElement(new ListViewItem(1,
                "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u0646\u0635\u0628 \u0634\u062f\u0647"));
        vecit.addElement(new ListViewItem(2,
                "\u062f\u0631\u064a\u0627\u0641\u062a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u062c\u062f\u064a\u062f"));
        adapter = androidCreateListAdapter(vecit, "", "", -1, -1, -1, -1);

    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        // pos is the row index in adapter order, so 0, 1 and 2 map to the three items added in
        // setListAdapter in that order; any other value falls to default and is ignored.
        switch (pos) {
            case 0:
                showAvailableListServices();
                break;
            case 1:
                showUpdatedServices(1);
                break;
            case 2:
                showNewServices(2);
                break;
            default:
                break;
        }
    }

    /**
     * The select value (2 here, 1 from showUpdatedServices) is the only difference between this
     * method and showUpdatedServices; it reaches the opened page as the "select" extra.
     */
    private void showNewServices(int select) {
        if (SabaInternetConnectionProvidor.checkInternetConnection()) {
            Intent intent = new Intent(this, NewOrUpdatedServicesPage.class);
            intent.putExtra("select", select);
            startActivity(intent);
        }

    }

    private void showUpdatedServices(int select) {
        if (SabaInternetConnectionProvidor.checkInternetConnection()) {
            Intent intent = new Intent(this, NewOrUpdatedServicesPage.class);
            intent.putExtra("select", select);
            startActivity(intent);
        }
    }

    /**
     * Unlike the other two entries, this one opens its page without checking the connection first.
     */
    private void showAvailableListServices() {
        Intent intent = new Intent(this, AvailableListServicesPage.class);
        startActivity(intent);

    }

}

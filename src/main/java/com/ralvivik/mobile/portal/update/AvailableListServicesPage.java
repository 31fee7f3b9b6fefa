/*
 * Lists the services stored in the portal database and lets the user remove one after confirming.
 * After onCreate sets the layout, init fills the list adapter with service titles from
 * DBAdapterPortal and, in a second query, a parallel list of server ids. A tap stores the row
 * position and opens a confirmation dialog. Its positive button looks up the id at that position,
 * drops the service's tables, deletes its row and rebuilds the list through init. The position
 * lookup assumes both queries return the services in the same order.
 */
package com.ralvivik.mobile.portal.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;

import java.util.LinkedList;
import java.util.Vector;

import sama.framework.app.Portlet;

public class AvailableListServicesPage extends Portlet implements AdapterView.OnItemClickListener {
    protected int color = Color.BLACK;
    protected DBAdapterPortal dbPortal;
    protected ArrayAdapter<String> adapter;
    protected ListView lst_main_menu;
    private Vector items;
    private AlertDialog.Builder dialog ;
    private int pos=0;
    private LinkedList<Integer> idList = new LinkedList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMasterPage(new MobilePortalMasterList());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_menu_list);
        init();
    }

    /**
     * Also runs again after a deletion: it creates a fresh DBAdapterPortal and reloads both titles
     * and ids, so the view no longer shows the removed row.
     */
    private void init() {
        setPageTitle("\u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u06cc \u0646\u0635\u0628 \u0634\u062f\u0647");
        dbPortal = new DBAdapterPortal();
        lst_main_menu = (ListView) findViewById(R.id.lst_main_menu);
        setListAdapter();
        // Index i of idList is meant to hold the server id of row i in the adapter.
        idList = setServiceIdList();
        lst_main_menu.setAdapter(adapter);
        lst_main_menu.setOnItemClickListener(this);
    }

    private LinkedList<Integer> setServiceIdList() {
        LinkedList<Integer> linkedList=dbPortal.getServicesIdList();
        return linkedList;
    }

    private void setListAdapter() {
        items=dbPortal.getServicesList();
        adapter = androidCreateListAdapter(items, "", "", -1, -1, -1, -1);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Kept in a field because the dialog's positive listener runs later and reads it from
        // there.
        pos = position ;
        deletePos();
    }

    private void deletePos() {
        dialog = new AlertDialog.Builder(this);
        dialog.setTitle("\u0622\u064a\u0627 \u0628\u0631\u0627\u06cc \u062d\u0630\u0641 \u0633\u0631\u0648\u06cc\u0633 \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u0627\u0637\u0645\u064a\u0646\u0627\u0646 \u062f\u0627\u0631\u064a\u062f\u061f\u200c");
        dialog.setPositiveButton("\u062a\u0627\u064a\u064a\u062f", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Maps the tapped row position to a server id through the parallel id list.
                Integer serverId=idList.get(pos);
                deleteService(serverId);
                init();
            }
        });
        dialog.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
        init();
    }

    /**
     * The service's own tables are dropped first, then its entry in the portal table is removed.
     */
    private void deleteService(int serverId) {
        MobileServiceItem.dropTables(serverId);
        dbPortal.deleteRow(serverId);
    }
}

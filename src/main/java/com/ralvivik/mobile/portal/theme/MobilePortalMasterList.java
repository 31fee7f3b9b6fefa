/*
 * Styles list pages, builds their adapters and removes rows from them. androidCreateListAdapter
 * stores the list view it is given in the listView field, and removeViewAt later uses that field
 * to delete a row through the profile adapter. setSpecificTheme runs the superclass theme, then
 * removes the list's divider and sets its selector. Any exception there is printed rather than
 * passed on.
 */
package com.ralvivik.mobile.portal.theme;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;
import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.adapter.MobilePortalListAdapter;
import com.ralvivik.mobile.portal.theme.adapter.ProfileListAdapter;

import exir.datasourceManager.ExirDataSource;
import exir.variableManager.ExirLocalVariableProvidor;

import java.util.Vector;

public class MobilePortalMasterList extends MobilePortalMasterPage {
	/**
	 * The field is null until androidCreateListAdapter runs, and until then removeViewAt does
	 * nothing.
	 */
	private ListView listView;

	@Override
	public ArrayAdapter<String> androidCreateListAdapter(ListView listView,
			Vector items, String textProfile, String textProfileAlter,
			Object data, Object variable, int selectedTextStart,
			int selectedTextLength, int defaultPosition, int selectedTextColor) {
		ArrayAdapter<String> listadapter;
		
		this.listView = listView;
		if(textProfile != null && textProfile.length() > 0 && data != null) {
			listadapter = new ProfileListAdapter<String>(listView,page ,textProfile ,  textProfileAlter , (ExirDataSource)data , (ExirLocalVariableProvidor)variable);
		}
		else
			listadapter = new MobilePortalListAdapter<String>(page, items,
				selectedTextStart, selectedTextLength, defaultPosition,
				selectedTextColor);
		return listadapter;
	}

	@Override
	public void setSpecificTheme() {
		
		try {
			// With no container or no children, neither the superclass theme nor the list styling
			// runs.
			if(container == null || container.getChildCount() <= 0)
				return;
			super.setSpecificTheme();

			ViewGroup layout = (ViewGroup) container.getChildAt(0);

                        if(layout == null || layout.getChildCount() <= 0)
                            return;
			// The list must be the first child of the container's first child; a different view
			// type throws a ClassCastException, which is caught and printed below.
			ListView listview = (ListView) layout.getChildAt(0);

			if (listview != null) {
				listview.setDivider(null);
				listview.setSelector(R.drawable.menu_item_selected);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void removeViewAt(int index) {
		if(listView != null) {
			ListAdapter adapter = listView.getAdapter();
			// The match is on the exact adapter class. A drag-sort list wraps the adapter it was
			// given, so for one, the row is removed through its input adapter, cast to
			// ProfileListAdapter.
			if(adapter.getClass() == ProfileListAdapter.class) {
				ProfileListAdapter adt = (ProfileListAdapter)adapter;
				adt.remove(index);
			} else if(DragSortListView.class.isAssignableFrom(listView.getClass())) {
				DragSortListView dragSortLV = (DragSortListView)listView;
				ProfileListAdapter adt = (ProfileListAdapter)dragSortLV.getInputAdapter();
				adt.remove(index);
			}
		}
	}

}

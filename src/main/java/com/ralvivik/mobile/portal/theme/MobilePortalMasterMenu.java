/*
 * Styles menu pages and builds their adapters. With a text profile and data, the adapter is
 * profile-driven; otherwise each item comes from the vector through the menu adapter.
 * setSpecificTheme runs the superclass theme, then removes the divider and sets the selector on
 * the menu's list, printing any exception instead of passing it on.
 */
package com.ralvivik.mobile.portal.theme;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.adapter.MobilePortalMenuAdapter;
import com.ralvivik.mobile.portal.theme.adapter.ProfileListAdapter;

import exir.datasourceManager.ExirDataSource;
import exir.variableManager.ExirLocalVariableProvidor;

import java.util.Vector;

public class MobilePortalMasterMenu extends MobilePortalMasterPage 
{

	@Override
    public  ArrayAdapter<String> androidCreateListAdapter(ListView listView, Vector items , String textProfile , String textProfileAlter , Object data , Object fromLocalVariableProvidor,
                                                          int selectedTextStart , int selectedTextLength, int defaultPosition, int selectedTextColor)
    {
        ArrayAdapter<String> listadapter;
        // Only a non-empty profile with non-null data uses the profile adapter; the menu adapter
        // ignores the selected-text and position arguments.
        if(textProfile != null && textProfile.length() > 0 && data != null)
        	listadapter = new ProfileListAdapter<String>(listView,page ,textProfile ,  textProfileAlter , (ExirDataSource)data , (ExirLocalVariableProvidor)fromLocalVariableProvidor);
        else
            listadapter = new MobilePortalMenuAdapter<String>(page, items);
        return listadapter;
    }

	@Override
	public void setSpecificTheme() {
		try {
			// An empty or missing container skips both the superclass theme and the list styling.
			if(container == null || container.getChildCount() <= 0)
				return;
		
			super.setSpecificTheme();
			
			ViewGroup layout = (ViewGroup)container.getChildAt(0);
	
			if(layout == null || layout.getChildCount() <= 0)
				return;
			// The menu list must be the first child of the container's first child; any other view
			// type throws, and the exception is caught and printed below.
			ListView listview = (ListView)layout.getChildAt(0);
	
			if(listview != null) {
				listview.setDivider(null);	
				listview.setSelector(R.drawable.menu_item_selected);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}

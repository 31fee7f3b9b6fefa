/*
 * Styles a form page to the portal theme, builds its list adapters and finds named child views on
 * it. androidCreateListAdapter picks a profile-driven adapter when a text profile and a data
 * source are given, and otherwise a plain item adapter. setSpecificTheme walks the first child of
 * container recursively and sets fonts, colours and sizes on text views and radio buttons.
 * findChildView searches the form body, then the header, then the footer. The findObj field holds
 * the result that findInChilds fills in and checks to stop early.
 */
package com.ralvivik.mobile.portal.theme;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.theme.adapter.MobilePortalListAdapter;
import com.ralvivik.mobile.portal.theme.adapter.ProfileListAdapter;

import exir.datasourceManager.ExirDataSource;
import exir.language.LanguageManager;
import exir.pageManager.ViewChild;
import exir.variableManager.ExirLocalVariableProvidor;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.graphics.ImageUtils;

import utils.Settings;

public class MobilePortalMasterForm extends MobilePortalMasterPage {
	@Override
    public  ArrayAdapter<String> androidCreateListAdapter(ListView listView, Vector items , String textProfile , String textProfileAlter , Object data , Object variable,
                                                          int selectedTextStart , int selectedTextLength, int defaultPosition, int selectedTextColor)
    {
        ArrayAdapter<String> listadapter;
        // A non-empty text profile plus non-null data selects the profile adapter, which builds
        // rows from the data source. A null or empty profile, or null data, falls back to the item
        // vector with its selected-text range, default position and colour.
        if(textProfile != null && textProfile.length() > 0 && data != null)
        	listadapter = new ProfileListAdapter<String>(listView,page ,textProfile ,  textProfileAlter , (ExirDataSource)data , (ExirLocalVariableProvidor)variable);
        else
        	listadapter = new MobilePortalListAdapter<String>(page, items, selectedTextStart , selectedTextLength , defaultPosition, selectedTextColor);
         return listadapter ;
    } 
	
	@Override
	public void setSpecificTheme() {
		// Only the first child of container is themed; if there is none, nothing changes.
		ViewGroup layout = (ViewGroup)container.getChildAt(0);
		if(layout != null)
		{
			setThemeForView(layout);
		}
	}
	
	private void setThemeForView(ViewGroup layout)
	{
		boolean isRightToLeft = LanguageManager.getInstance().langIsRightToleft();
		int count = layout.getChildCount();
		
		for(int i = 0 ; i < count ; ++i)
		{
			View v = layout.getChildAt(i);
			// Containers are recursed into before any type test, so text views nested at any depth
			// are styled.
			if(ViewGroup.class.isAssignableFrom(v.getClass()))
			{
				setThemeForView((ViewGroup)v);
			}
			else if(TextView.class.equals(v.getClass()))
			{
				TextView tv = (TextView)v;
				// An untagged TextView gets the full theme, a tag containing "sama" changes only
				// the font, and any other tag leaves the view as it is.
				if(v.getTag() == null)
					setTextViewTheme(tv,isRightToLeft);
				else
					if(v.getTag() != null && v.getTag().toString().contains("sama"))
						tv.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
				
			} else if(RadioButton.class.equals(v.getClass())) {
				RadioButton rb = (RadioButton)v;
				rb.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));		
			}else if(SelectableListView.class.isAssignableFrom(v.getClass()))
			{
				ListView listview = (ListView)v;
				listview.setDivider(null);	
				listview.setSelector(R.drawable.menu_item_selected);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setTextViewTheme(TextView tv , boolean isRightToLeft)
	{
		// setPadding takes pixels, so this padding does not scale with screen density, unlike the
		// text size below.
		tv.setPadding(0, 5, 10, 5);
		
		tv.setTextColor(MobileSettings.getInstance().defaultTheme._TextColor);
		tv.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
		
		int fontSize;
		// The size is chosen by screen width, for example a minimum width of 800 gives 26dip and
		// 720 or less gives 16dip.
		if (AppViewer.getMinimumWidth() > 720)
			fontSize = 26;
		else
			fontSize = 16;
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
	}
	
	/**
	 * findObj is shared with findInChilds and must be reset to null before each layout is
	 * searched, because findInChilds returns at once while it is set.
	 */
	private ViewChild findObj;
	@Override
	public ViewChild findChildView(String name) {
		findObj = null;

		ViewGroup ist_layout = (ViewGroup)page.findViewById(R.id.form_layout);
		findInChilds(name, ist_layout);
		if(findObj != null)
			return findObj;
		
		ist_layout = (ViewGroup)page.findViewById(R.id.master_list_page_header);
		findObj = null;
		findInChilds(name, ist_layout);
		if(findObj != null)
			return findObj;
		
		ist_layout = (ViewGroup)page.findViewById(R.id.master_list_footer);
		findObj = null;
		findInChilds(name, ist_layout);
		if(findObj != null)
			return findObj;
		
		// This is reached only when no layout matched, so null is returned.
		return findObj;
	}
	
	private void findInChilds(String name , ViewGroup layout)
	{
		// A null name is never searched, so findChildView returns null for it.
		if(name == null)
			return;
		if(findObj != null)
			return;
		int i = 0;
		int count = layout.getChildCount();
		for(i = 0 ; i < count ; ++i)
		{
			View view = layout.getChildAt(i);
			// list views are matched themselves, not searched through
			if(!ListView.class.isAssignableFrom(view.getClass()) && 
					ViewGroup.class.isAssignableFrom(view.getClass()))
			{
				findInChilds(name, (ViewGroup)view);
				// The first match found depth-first ends the whole scan, so earlier siblings win
				// over later ones.
				if(findObj != null)
					return;
				continue;
			}
			// Every non-container child, and every ListView, is matched by name if it implements
			// ViewChild; any other view is skipped.
			if(!(view instanceof ViewChild))
				continue;
			ViewChild vc = (ViewChild)view;
			// compareTo equal to 0 means an exact, case-sensitive name match.
			if(vc != null && vc.getName() != null &&
					vc.getName().compareTo(name) == 0)
			{
				findObj = vc;
				return;
			}
		}
	}
}

/*
 * Lists one row per group in GroupItem and shows each group's title in the theme colours from
 * MobileSettings. The array handed to the base adapter only sets the row count. getView reads each
 * title from GroupItem by position and inflates a new row on every call, ignoring convertView.
 */
package com.ralvivik.mobile.portal.utils.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.theme.GroupItem;

import sama.framework.app.AppViewer;

import utils.Settings;

public class GroupsListAdapter extends ArrayAdapter<String>
{
	/**
	 * Shared by all instances and loaded by the first constructor that finds it null.
	 */
	private static Typeface myFont ;
	private final Activity context;
	
	public GroupsListAdapter(Activity context) 
	{
		// An array of nulls sized by GroupItem.getCount() makes the adapter's count match the
		// number of groups; its elements are never read.
		super(context, R.layout.master_menu_icon_row ,new String[GroupItem.getCount()]);
		this.context = context;
		if (myFont==null)
			myFont = Settings.getInstance().getAndroidTextFont(context.getAssets());
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = context.getLayoutInflater();
		View row_view = inflater.inflate(R.layout.master_menu_icon_row, null);
		
		TextView label = (TextView) row_view.findViewById(R.id.master_menu_row_icon_text);
		// Right-aligned and vertically centred unless AppViewer reports version 3.
		if (AppViewer.getVersion()!=3) label.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		label.setTypeface(myFont);
		
		MobileSettings se = MobileSettings.getInstance();
		label.setTextColor(se.defaultMenu._FirstDateColor);
		String title = GroupItem.getAtPosition(position)._Title;
		label.setText(title);
		
		ImageView iv = (ImageView)row_view.findViewById(R.id.master_list_row_icon);
		// These rows show no icon, so any bitmap is cleared.
		iv.setImageBitmap(null);
		
		row_view.setBackgroundColor(se.defaultTheme._ListBackColor);
		return row_view;
	}
}

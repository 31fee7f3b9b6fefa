/*
 * Renders the rows of an ExirDataSource through profile element trees. A profile name is either
 * literal or "#field", which resolves per row from that field's value, and odd rows may use an
 * alternate profile. For each row the chosen profile is cloned with bound text replaced by field
 * values, then built into views by ProfileMaker. A touch listener records the touched view and
 * reports the position to an ExirListviewPage. remove deletes the data row by id and shrinks the
 * cached count.
 */
package com.ralvivik.mobile.portal.theme.adapter;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.ProfileMaker;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.designProfile.ExirProfileElement;
import exir.designProfile.ExirProfileManager;
import exir.language.LanguageManager;
import exir.pageManager.ExirListviewPage;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;

import utils.Settings;

public class ProfileListAdapter<T> extends ArrayAdapter<T> {
	private final Portlet context;
	private final String textProfile;
	private final String textProfileAlter;
	private final ExirDataSource data;
	/**
	 * Set once from the data source and lowered only by remove, so rows added to the data source
	 * later are not counted.
	 */
	private int itemsCount;
	private static Typeface myFont;
	private boolean isRightToLeft;
	private final ListView listView;
	public View _SelectedView;
	private ExirProfileElement profile;
	/**
	 * A leading "#" marks a profile name or a text bound to a row field.
	 */
	public static final String BIND_CHAR = "#";
	private ExirProfileElement profileAlter;
	private ExirLocalVariableProvidor fromLocalVariableProvidor;
	private int portletWidth;
	private int portletFullHeight;
	
	public ProfileListAdapter(ListView listView, Portlet context , String textProfile, String textProfileAlter,
			ExirDataSource data, ExirLocalVariableProvidor fromLocalVariableProvidor) {
		// No objects go to the superclass; getCount and getItem supply the rows.
		super(context, R.layout.master_list_row);
		this.listView = listView;
		this.context = context;
		this.itemsCount = data.getRowsCount();
		this.textProfile = textProfile;
		this.textProfileAlter = textProfileAlter;
		this.data = data;
		this.fromLocalVariableProvidor = fromLocalVariableProvidor;
		// Both profiles are looked up once here; a bound "#" name is resolved per row in getView.
		this.profile = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(this.textProfile);
		this.profileAlter = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(this.textProfileAlter);
		
		if (myFont == null)
			myFont = Settings.getInstance().getAndroidTextFont(context.getAssets());
		isRightToLeft = LanguageManager.getInstance().langIsRightToleft();
	}

	@Override
	public int getCount() {
		return itemsCount;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return (T) data.getRowByIndex(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ExirDataSourceRow row = (ExirDataSourceRow) data.getRowByIndex(position);
		// With no profile and no bound name, the row is a plain TextView showing field 1.
		if (profile == null && !textProfile.startsWith(BIND_CHAR)) {
			ExirDebugger.println(">>> List profile is not set ");
			String text = row.getFieldValue(1);
			TextView view = new TextView(this.getContext());
			view.setText(text);
			if (AppViewer.getMinimumWidth() > 720)
				view.setTextSize(28);
			return view;
		} else {
			ExirProfileElement currentProfile = profile;
			boolean isALtetRow = (position % 2) != 0;
			if (profileAlter != null && isALtetRow)
				currentProfile = profileAlter;
			
			// Reached only when textProfile is bound. "#kind" reads field "kind", and its value
			// names the profile. This runs after the alternate choice, so it replaces a fixed
			// alternate on odd rows.
			if (profile == null)
			{
				String profileName = textProfile.replace(BIND_CHAR, "");
				profileName = row.getFieldValue(profileName);
				currentProfile = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(profileName);
			}
			// A bound alternate name is resolved last, so on odd rows it wins over both earlier
			// choices.
			if (isALtetRow && profileAlter == null && textProfileAlter.startsWith(BIND_CHAR))
			{
				String profileName = textProfileAlter.replace(BIND_CHAR, "");
				profileName = row.getFieldValue(profileName);
				currentProfile = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(profileName);
			}
			LinearLayout parentLay = new LinearLayout(context);
			// Each row gets its own copy, so field substitution never changes the shared profile.
			ExirProfileElement clonedProfile = new ExirProfileElement();
			clonAsProfile(row , position ,  currentProfile, clonedProfile);
			
			if (AppViewer.getVersion() != 3)
				parentLay.setGravity(Gravity.RIGHT);
			
			ProfileMaker.initAsProfileName(parentLay, clonedProfile ,
					 SamaUtils.pxToDP(context, context.getScreenWidth()), SamaUtils.pxToDP(context, context.getScreenHeight()),0,
					 fromLocalVariableProvidor , context , position, 
					 null);
			// The listener is set after ProfileMaker adds the children, so the recursion can reach
			// them.
			setOnTouchs(parentLay ,getMovmentOnTouch( position));
			return parentLay;
		}
	}

	/**
	 * TextViews get the listener. A ViewGroup gets it only if it has children, setting it once per
	 * child, and the call then recurses into each child. Other views, and empty groups, get none.
	 */
	private void setOnTouchs(View parentLay, View.OnTouchListener ontouch) {
		if (TextView.class.isAssignableFrom(parentLay.getClass()))
			parentLay.setOnTouchListener(ontouch);
		else
			if (ViewGroup.class.isAssignableFrom(parentLay.getClass()))
			{
				ViewGroup vg = (ViewGroup) parentLay;
				for (int i = 0; i < vg.getChildCount(); i++) {
					parentLay.setOnTouchListener(ontouch);
					setOnTouchs(vg.getChildAt(i) ,ontouch);
				}
			}
	}

	private View.OnTouchListener getMovmentOnTouch(final int position) {

		 // On ACTION_DOWN it records the view and, when the context's class is exactly
		 // ExirListviewPage, passes the position. Returning false leaves the event to other
		 // handlers such as clicks and scrolling.
		 View.OnTouchListener gestureListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				int action = event.getAction();
				switch (action) {
				case (MotionEvent.ACTION_DOWN):
					_SelectedView = v;
					if (ProfileListAdapter.this.context.getClass() == ExirListviewPage.class )
		               ((ExirListviewPage) ProfileListAdapter.this.context).iniDefaultPostition(position);
					break;
				default:
					break;
				}
				return false;
			}
		};
		return  gestureListener;
	}

	/**
	 * Copies commandid, name, style and text, then the children depth first in order. The result
	 * goes into clonedProfile, and the method returns null. Text "#imgLogo" becomes the value of
	 * field "imgLogo" and sets isImage, since that field name starts with "img".
	 */
	private ExirProfileElement clonAsProfile(final ExirDataSourceRow row, final int position,
			ExirProfileElement profElement, ExirProfileElement clonedProfile) {
		clonedProfile.commandid = profElement.commandid;
		clonedProfile.name = profElement.name;
		clonedProfile.style = profElement.style;
		clonedProfile.text = profElement.text;
		// replace bound text with the row's field value
		if (profElement.text != null && profElement.text.trim().startsWith(BIND_CHAR))
		{
			String replace = profElement.text.replace(BIND_CHAR, "");
			clonedProfile.text = row.getFieldValue(replace);
			if (replace.startsWith("img"))
				clonedProfile.isImage = true;
		}
		
		if (profElement.childs != null && profElement.childs.size() > 0) {
			clonedProfile.childs = new Vector<>();
			for (int i = 0; i < profElement.childs.size(); i++) {
				ExirProfileElement newElement = new ExirProfileElement();
				clonedProfile.childs.addElement(newElement);
				clonAsProfile(row, position, (ExirProfileElement) profElement.childs.elementAt(i),newElement );

			}
		}
		return null;
	}

	@Override
	public void remove(T object) {
		// The object must be a boxed Integer position, or this cast throws. The row is deleted by
		// its row id with auto-save on, and the count drops by one.
		int index = (Integer) object;
		final ExirDataSourceRow row = (ExirDataSourceRow) data.getRowByIndex(index);
		data.setAutoSave(true);
		int rowId = row.getRowId();
		data.deleteRowById(rowId);
		itemsCount--;
		
		// Invalidating makes the list ask for its rows again using the lowered count.
		this.notifyDataSetInvalidated();
		listView.invalidate();
	}
}

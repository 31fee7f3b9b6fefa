/*
 * Styles the text of multi-content pages. setSpecificTheme walks the container's first child
 * recursively and gives every SelectableTextView the theme's padding, line spacing, colour, font
 * and a size chosen by screen width. Other view types are left unchanged.
 */
package com.ralvivik.mobile.portal.theme;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.engine.MobileSettings;

import exir.language.LanguageManager;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.cotainer.SelectableTextView;
import sama.framework.graphics.ImageUtils;

import utils.Settings;

public class MobilePortalMasterMultiContent extends MobilePortalMasterPage {

	@Override
	public void setSpecificTheme() {
		
		// Only the container's first child is themed, and it is cast to ViewGroup before the walk.
		ViewGroup layout = (ViewGroup)container.getChildAt(0);
		setThemeForView(layout);
	}
	
	private void setThemeForView(ViewGroup layout)
	{
		int count = layout.getChildCount();
		boolean isRightToLeft = LanguageManager.getInstance().langIsRightToleft();
		for(int i = 0 ; i < count ; ++i)
		{
			View v = layout.getChildAt(i);
			if(ViewGroup.class.isAssignableFrom(v.getClass()))
			{
				setThemeForView((ViewGroup)v);
			}
			else if(v.getClass().equals(SelectableTextView.class))
			{
				SelectableTextView tv = (SelectableTextView)v;
				setTextViewTheme(tv, isRightToLeft);			
			}
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void setTextViewTheme(TextView textview , boolean isRightToLeft)
	{
		textview.setPadding(10, 0, 10, 0);
		// The line height is the font's height times 1.4 plus 7 extra pixels.
		textview.setLineSpacing(7, (float)1.4);
		textview.setTextColor(MobileSettings.getInstance().defaultTheme._TextColor);
		Typeface font = Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager);
		textview.setTypeface(font);
		int fontSize = 0;
		// Wider screens get larger text, for example a minimum width above 720 gives 28dip and
		// anything else gives 18dip.
		if (AppViewer.getMinimumWidth() > 720)
			fontSize = 28;
		else
			fontSize = 18;	
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
	}
}

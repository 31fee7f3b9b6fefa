/*
 * Text page that styles the single text view inside the container, then installs the base
 * container handling.
 */
package com.ralvivik.mobile.portal.theme;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.engine.MobileSettings;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageUtils;

import utils.Settings;

public class MobilePortalMasterText extends MobilePortalMasterPage {

	@Override
	public void setSpecificTheme() {
		// Assumes the container's first child is a ViewGroup whose first child is the TextView.
		ViewGroup layout = (ViewGroup) container.getChildAt(0);
		TextView textview = (TextView) layout.getChildAt(0);
		textview.setPadding(10, 0, 10, 0);
		textview.setLineSpacing(7, 1.4f);
		textview.setTextColor(MobileSettings.getInstance().defaultTheme._TextColor);
		textview.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
		// 20 dip normally, 30 dip on screens wider than 720.
		int fontSize = 20;
		if (AppViewer.getMinimumWidth() > 720)
			fontSize = 30;
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		// Called last, so the base class still creates the container listener.
		super.setSpecificTheme();
	}
}

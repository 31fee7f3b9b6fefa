/*
 * Video page that gives focus to the video view inside the container when the theme is applied.
 */
package com.ralvivik.mobile.portal.theme;

import android.view.ViewGroup;
import android.widget.VideoView;

public class MobilePortalMasterVideoPage extends MobilePortalMasterPage{

	@Override
	public void setSpecificTheme() {
		ViewGroup layout=(ViewGroup)container.getChildAt(0);
		VideoView videoview=(VideoView)layout.getChildAt(0);
		videoview.requestFocus();
	}
	
}

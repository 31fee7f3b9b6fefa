/*
 * Inflates a menu row for each element of a Vector, showing its toString through
 * correctFarsiString in the theme's text color and a shared static typeface. Each row's background
 * is the list color with alpha bits ORed in. In left-to-right languages the arrow is moved to the
 * right edge and the text set left of it. In right-to-left languages the inflated layout is left
 * as it is.
 */
package com.ralvivik.mobile.portal.theme.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.utils.MobileStringUtils;

import exir.language.LanguageManager;

import java.util.Vector;

import sama.framework.app.AppViewer;

import utils.Settings;

public class MobilePortalMenuAdapter<T> extends ArrayAdapter<T> {
  private final Activity context;
  private final Vector <T> items;
  /**
   * Static, so all instances share the font the first constructor loads.
   */
  private static Typeface myFont;
  private boolean isRightToLeft;
  
  public MobilePortalMenuAdapter(Activity context,  Vector <T> items) {
    super(context, R.layout.master_menu_row,  items);
    this.context = context;
    this.items = items;
    if (myFont == null)
        myFont = Settings.getInstance().getAndroidTextFont(context.getAssets());
    isRightToLeft = LanguageManager.getInstance().langIsRightToleft();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = context.getLayoutInflater();
    // A new row is inflated each time; convertView is not reused.
    View row = inflater.inflate(R.layout.master_menu_row, null);
    
    TextView label = (TextView) row.findViewById(R.id.master_menu_row_text);
    
    label.setTypeface(myFont);
    label.setTextColor(MobileSettings.getInstance().defaultTheme._TextColor);
    label.setText(
    		MobileStringUtils.correctFarsiString(items.elementAt(position).toString()));
    
    // This checks the minimum width, not the portlet width, against 720.
    if (AppViewer.getMinimumWidth() > 720)
    	label.setTextSize(28);
    
    int bgColor = MobileSettings.getInstance().defaultTheme._ListBackColor ;
	// ORs 0x22 into the alpha byte, so 0x00EEEEEE becomes 0x22EEEEEE.
	row.setBackgroundColor(bgColor | 0x22000000);
	
	
    // Only left-to-right rows get new params, with the arrow at the right edge (margins 2/20) and
    // the text to its left.
    if (!isRightToLeft){
    	
    	RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    	
	    lpImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpImage.addRule(RelativeLayout.CENTER_VERTICAL);
		lpImage.leftMargin =2;
		lpImage.rightMargin =20;
	    ImageView iv = (ImageView) row.findViewById(R.id.master_list_row_arrow);
	    iv.setLayoutParams(lpImage);
	    
	    RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
	    lpText.addRule(RelativeLayout.LEFT_OF, R.id.master_list_row_arrow);
	    label.setLayoutParams(lpText);
	    label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}
    return row;
  }
}

/*
 * Makes the rows of a themed list from a Vector of ListViewItem objects. Each row is inflated
 * anew, with its text passed through correctFarsiString. The row at defaultPosition can color a
 * span of its text. Rows alternate their background alpha, and the arrow icon sits on the left or
 * the right depending on whether the language runs right to left. The typeface is static and
 * loaded by the first instance.
 */
package com.ralvivik.mobile.portal.theme.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import sama.framework.controls.utils.ListViewItem;

import utils.Settings;

public class MobilePortalListAdapter<T> extends ArrayAdapter<T> {
	  private final Activity context;
	  private final Vector <T> items;
	  /**
	   * Shared by all instances; only the first constructor call loads it from the assets.
	   */
	  private static Typeface myFont;
	  private boolean isRightToLeft;
	  private final int selectedTextStart;
	  private final int selectedTextLength;
	  private final int defaultPosition;
	  private final int selectedTextColor;
	  
	  public MobilePortalListAdapter(Activity context,  Vector <T> items,int selectedTextStart,int selectedTextLength , int defaultPosition , int selectedTextColor) {
	    super(context, R.layout.master_list_row,  items);
	    this.context = context;
	    this.items = items;
	    if (myFont == null)
            myFont = Settings.getInstance().getAndroidTextFont(context.getAssets());
        isRightToLeft = LanguageManager.getInstance().langIsRightToleft();
        this.selectedTextStart = selectedTextStart;
        this.selectedTextLength = selectedTextLength;
        this.defaultPosition = defaultPosition;
        this.selectedTextColor = selectedTextColor;
        
	  }

	  /**
	   * Reads straight from the Vector passed in, so it matches getView's indexing.
	   */
	  public T getItem(int position){
          return items.elementAt(position);
	  }
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on each call; convertView is not reused.
        View row = inflater.inflate(R.layout.master_menu_row, null);
        
        TextView label = (TextView) row.findViewById(R.id.master_menu_row_text);
        if (AppViewer.getVersion() != 3)
        	label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        
        label.setTypeface(myFont);
	    label.setTextColor(MobileSettings.getInstance().defaultTheme._TextColor);
	    // Each element must be a ListViewItem, or this cast throws ClassCastException.
	    ListViewItem item = (ListViewItem) items.elementAt(position);

	    String  text = MobileStringUtils.correctFarsiString(item.toString()).toString();
	    
	    // The highlight applies only to the default row, and only when the start is above 0, so a
	    // start of 0 shows plain text. Start 3 with length 4 colors chars 3 to 7. The end must fit
	    // the text length, or setSpan throws.
	    if (this.defaultPosition == position && selectedTextStart >= 0 && selectedTextStart > 0){
	    
	    SpannableStringBuilder sb = new SpannableStringBuilder(text);
           // highlight the selected part of the text
           ForegroundColorSpan fcs = new ForegroundColorSpan(this.selectedTextColor);
           int start = this.selectedTextStart;
           int end = start +  this.selectedTextLength;
           sb.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
         label.setText(sb);
	    }else {
	    	label.setText(text);
	    }
 
	    // Wide portlets, over 720 pixels, get 28-unit text.
	    if (AppViewer.getPortletWidth() > 720)
	    	label.setTextSize(28);
	    
	    int bgColor = MobileSettings.getInstance().defaultTheme._ListBackColor;
	    // Even rows use the theme color as it is. Odd rows OR 0x11 into the alpha byte, so
	    // 0x00FFFFFF becomes 0x11FFFFFF, while a color that is already opaque looks the same.
	    if (position % 2 == 0){
	    	row.setBackgroundColor(bgColor );
	    }
		else{
			bgColor = bgColor | 0x11000000;
			row.setBackgroundColor(bgColor );
		}
	    
	    ImageView icon  = (ImageView) row.findViewById(R.id.master_list_row_arrow);
	    
	    // Only vertical centering is set here; the side rules are added below by text direction.
	    RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpImage.addRule(RelativeLayout.CENTER_VERTICAL);
    	
        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        

        // Left to right: the arrow is pinned left with margins 17/10, and the text goes to its
        // right. The right-to-left branch mirrors this. One branch always runs, so the label's
        // gravity is always set here.
        if (!isRightToLeft){
        	  lpImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
              lpImage.leftMargin =17;
              lpImage.rightMargin =10;
              lpText.addRule(RelativeLayout.RIGHT_OF, R.id.master_list_row_arrow);
              label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        if (isRightToLeft){
        	lpImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	lpImage.leftMargin =10;
            lpImage.rightMargin =17;
	        label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	        lpText.addRule(RelativeLayout.LEFT_OF, R.id.master_list_row_arrow); 
        }
	     
	    // With no bitmap, the icon keeps whatever image the layout gives it.
	    if (item.bmpIcon != null)
	    {
	    	icon.setImageBitmap(item.bmpIcon);
	    }
	     
	    // The params are applied only after the direction rules are added to them.
	    label.setLayoutParams(lpText);
	    icon.setLayoutParams(lpImage);
	    
	    return row;
	  }
	}

/*
 * Binds an array of titles to menu rows inflated from rowlayout. It recycles convertView through a
 * ViewHolder stored as the row's tag. A new row gets a low-high-low gradient background, and its
 * divider is hidden when the row is the last title. Each bind sets the Farsi-corrected text, size,
 * color and a lazily loaded static typeface, and sizes the divider from the parent's height.
 */
package com.ralvivik.mobile.portal.theme.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.utils.MobileStringUtils;

import exir.language.LanguageManager;

import sama.framework.graphics.DrawableGradient;
import sama.framework.utils.SamaUtils;

public class MobilePortalMasterMenuAdapter extends ArrayAdapter<String> {
	  private final Activity context;
	  private final String[] titles;
	  private boolean isRightToLeft;
	  private static Typeface thisFont;
	  /**
	   * Caches the row's label and divider so recycled rows skip findViewById.
	   */
	  static class ViewHolder {
			public ImageView imageView;
		    public TextView textView;
		  }
	  
	  public MobilePortalMasterMenuAdapter(Activity context, String[] titles) {
	    super(context, R.layout.rowlayout, titles);
	    this.context = context;
	    this.titles = titles;
  	    isRightToLeft = LanguageManager.getInstance().langIsRightToleft();

	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		  ViewHolder holder = null;
		  
		  View rowView = convertView;
	 
	    // The steps below run only when a row is first inflated, so a recycled row keeps the
	    // background and divider visibility from the position it was built for.
	    if(rowView == null) {
	    	LayoutInflater inflater = context.getLayoutInflater();
		    rowView = inflater.inflate(R.layout.rowlayout, null, true);
	    	holder = new ViewHolder();
		    holder.textView = (TextView) rowView.findViewById(R.id.label);
		    holder.textView.setShadowLayer(1, 0, 0, 0xFF000000);
		    
			MobileSettings se = MobileSettings.getInstance();
			if (se != null){
			   // The gradient runs low, high, low across the theme's menu colors, with
			   // transparency 10.
			   holder.textView.setBackgroundDrawable(new DrawableGradient(new int[]{
	       			se.defaultTheme._MenuBackColorLow,
	       			se.defaultTheme._MenuBackColorHi,
	       			se.defaultTheme._MenuBackColorLow},0).SetTransparency(10));
			}
			
			holder.imageView = (ImageView) rowView.findViewById(R.id.label_devidor);
			if (position == titles.length-1) {
				holder.imageView.setVisibility(View.GONE);
			  
		}
		    
		  rowView.setTag(holder);
	    } else
	    { 
	        holder = (ViewHolder) rowView.getTag();
	    }
	    
	    holder.textView.setText(MobileStringUtils.correctFarsiString(titles[position]));
	    holder.textView.setTextSize(15f);
	    holder.textView.setTextColor(MobileSettings.getInstance().defaultTheme._MenuTextColor);
	    
	    // The font loads once. If loading throws, the trace is printed, thisFont stays null, and
	    // the next bind tries again.
	    try {
					if (thisFont == null)
						thisFont = SamaUtils.getFont(context.getAssets(),   "fonts/" + MobileSettings.getInstance().defaultTheme._AndroidListMenuFont);
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	    
		holder.textView.setTypeface(thisFont);
		// Integer math: a parent height of 100 gives 200/3 = 66 as the divider's minimum height.
		holder.imageView.setMinimumHeight(parent.getHeight() * 2/3);
	    if (!isRightToLeft)
	    {
	    }
	    return rowView;
	  }
	  
	  
	}

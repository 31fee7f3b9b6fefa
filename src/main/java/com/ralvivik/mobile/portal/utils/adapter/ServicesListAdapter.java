/*
 * Renders service rows. Each item is cast to MobileServiceItem, and the row shows either its
 * description or, when the description starts with "@", a value looked up in LanguageManager. The
 * icon comes from a base64 string or from the item's image scaled to the portlet height. For
 * left-to-right languages, the icon and arrow swap layout params and the label is placed between
 * them. The font is static and shared, and the text direction is read once per adapter.
 */
package com.ralvivik.mobile.portal.utils.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.utils.MobileStringUtils;

import exir.language.LanguageManager;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageUtils;

import utils.Settings;

public class ServicesListAdapter<T> extends ArrayAdapter<T>
{
	/**
	 * Loaded by the first constructor that finds it null, then reused by every later instance.
	 */
	private static Typeface myFont ;
	private final Activity context;
	/**
	 * Kept so getView can index it; every element must be a MobileServiceItem, or the cast in
	 * getView throws.
	 */
	private final Vector<T> items;
	private boolean isRightToLeft;
	private static int[] iconResourceIds = new int[]{};
	private TextView selectedTextView ;

	public ServicesListAdapter(Activity context, Vector<T> items)
	{
		super(context, com.ralvivik.mobile.portal.R.layout.master_menu_row, items);
		this.context = context;
		this.items = items;
		if( myFont==null)
			myFont = 	Settings.getInstance().getAndroidTextFont(context.getAssets());
		// Read only here, so a language change after construction does not flip rows of this
		// adapter.
		isRightToLeft = LanguageManager.getInstance().langIsRightToleft();
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = context.getLayoutInflater();
		View row_view = inflater.inflate(R.layout.master_menu_icon_row, null);

		TextView label = (TextView) row_view.findViewById(R.id.master_menu_row_icon_text);
		if (AppViewer.getVersion()!=3) label.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		label.setTypeface(myFont);

		MobileSettings se = MobileSettings.getInstance();
		label.setTextColor(se.defaultTheme._TextColor);
		
		MobileServiceItem item = (MobileServiceItem) items.elementAt(position);
		String serviceTitle = MobileStringUtils.correctFarsiString(item.description).toString();
		// The description is trimmed and every caret is removed before the lookup, while the "@"
		// is kept; for example, "@menu^main" looks up "@menumain".
		if( serviceTitle != null && serviceTitle.startsWith("@") ){
			label.setText( LanguageManager.getInstance().getKeyValue(serviceTitle.trim().replace("^", "")) );
		}
		else
			label.setText(serviceTitle);
		
		ImageView row_icon = (ImageView)row_view.findViewById(R.id.master_list_row_icon);
		row_icon.setImageBitmap(getIcon(item));
		row_view.setBackgroundColor(se.defaultTheme._ListBackColor);
		// For left-to-right text, the icon takes the arrow's layout params and the arrow takes the
		// icon's, and left gravity overrides the right alignment set earlier.
		if(! isRightToLeft){
			label.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			
			RelativeLayout.LayoutParams lprow_icon = (RelativeLayout.LayoutParams)row_icon.getLayoutParams();

			ImageView icon_arrow = (ImageView)row_view.findViewById(R.id.master_list_row_icon_arrow);
						
			RelativeLayout.LayoutParams lpicon_arrow = (RelativeLayout.LayoutParams)icon_arrow.getLayoutParams() ;
			
			icon_arrow.setLayoutParams(lprow_icon);
			
			row_icon.setLayoutParams(lpicon_arrow) ;
			
			// New params are needed because the label must be anchored to the swapped views: to
			// the right of the icon and to the left of the arrow.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.FILL_PARENT , 
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.RIGHT_OF,R.id.master_list_row_icon) ;
			lp.addRule(RelativeLayout.LEFT_OF,R.id.master_list_row_icon_arrow) ;
			label.setLayoutParams(lp);

			
		}
		return row_view;
	}
	/**
	 * A base64 icon takes priority. Otherwise the item's image is scaled to one fifteenth of the
	 * portlet height: ratio = sh / (15 * h), so sh = 1200 and h = 40 give ratio 2.0 and an 80 px
	 * icon. It returns null when neither source exists.
	 */
	private Bitmap getIcon(MobileServiceItem item) {
		Bitmap bitmap = null;
		if (item.base64Icon != null && item.base64Icon.length() > 0) {
			bitmap = ImageUtils.base64ToBitmap(item.base64Icon);
		} else if (item.hasIcon) {
			Image createObjectImage = item.getImage();
			if (createObjectImage!=null){
			int sh = AppViewer.getPortletFullHeight();
			float ratio = (float) ((float)sh/(15.0*(float)createObjectImage.getHeight()));
			bitmap = ImageUtils.resizeBitmap(createObjectImage.getBitmap(), ratio).getBitmap();
			}
		}
		return bitmap;
	}
}

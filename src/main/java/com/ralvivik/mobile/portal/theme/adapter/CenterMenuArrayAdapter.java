/*
 * Builds the cells of a menu grid, one RelativeLayout per group item, with an icon above a
 * centered title. Icons are scaled from the shorter side of the portlet and the number of columns.
 * Each cell is built once and kept in lstViews at its position, so later calls return the same
 * view and never use convertView. Titles, icons and ids come from GroupItem and MobileSettings
 * rather than from the adapter's own array.
 */
package com.ralvivik.mobile.portal.theme.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.theme.GroupItem;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.TransparentTextBox;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.graphics.ImageUtils;

public class CenterMenuArrayAdapter extends ArrayAdapter<String> {
	private Image bgleft;
	private Image bgright;
	private final Activity context;
	private int imgWidth;
	private int imgHeight;
	private final int columnsNumbers;
	/**
	 * Holds the built cell at each position; setSize can leave null gaps, and those positions are
	 * built again on request.
	 */
	private Vector<RelativeLayout> lstViews = new Vector<RelativeLayout>();
	

	public CenterMenuArrayAdapter(Activity context, int columnsNumbers) {
		// The backing array holds only nulls; its length, the size of groupItems, is what sets the
		// adapter's count.
		super(context, R.layout.itemslayout, new String[MobileSettings.getInstance().groupItems.size()]);
		this.context = context;
		this.columnsNumbers = columnsNumbers;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the cached cell for a position if one was built, so each position keeps one view
		// for the adapter's lifetime.
		if(lstViews.size()> position && lstViews.elementAt(position) != null){
			return lstViews.elementAt(position);
		}
		
		RelativeLayout gridItem = new RelativeLayout(context);
		TextView text = new TextView(context);
		ImageView img = new ImageView(context);
		// Fixed ids let the text's BELOW rule refer to the image inside this RelativeLayout.
		text.setId(1);
		img.setId(2);
		gridItem.setGravity(Gravity.CENTER);
		gridItem.setPadding(5, 5, 5, 5);
		GroupItem sItem = GroupItem.getAtPosition(position);
		
		Bitmap icon = null;
		int size = MobileSettings.getInstance().groupItems.size();
		// A position equal to the group count uses the asset iu.png, a larger one uses ie.png, and
		// any other position uses the item's own bitmap.
		if (position == size){
			icon = ImageUtils.getBitmapFromAsset("mba/iu.png", ImageUtils._AssetManager);
		}else if (position > size){
			icon = ImageUtils.getBitmapFromAsset("mba/ie.png", ImageUtils._AssetManager);
		}else{
			icon = sItem.getBitmap();
		}
		
		if (icon != null)
		{
		    img.setImageBitmap(icon);
			imgWidth = icon.getWidth();
			imgHeight = icon.getHeight();

			// The target width is a share of the shorter side. For 3 columns it is 1/6, about
			// 0.167; for 1 column it is 0.80 instead of 0.5. With 0 columns, 1.00f/0 gives
			// Infinity without throwing, and the check below then replaces it.
			float percent = (1.00f/(columnsNumbers*2));
			if ( columnsNumbers <= 1 )
				percent = 0.80f;
			// Both sides use one factor, so the aspect ratio holds. For example, a width of 480, 3
			// columns and a 64x64 icon give xx = 80/64 = 1.25, and the image becomes
			// (int)(64*1.25*0.9) = 72 square.
			float xx = (getW() * percent) / imgWidth;
			RelativeLayout.LayoutParams imageLaypar = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			imageLaypar.width = (int) (imgWidth * xx * 0.9);
			imageLaypar.height = (int) (imgHeight * xx * 0.9);
			
			RelativeLayout.LayoutParams layparText = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			
			layparText.addRule(RelativeLayout.BELOW,img.getId());
			
			img.setLayoutParams(imageLaypar);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			gridItem.addView(img, imageLaypar);
			gridItem.addView(text, layparText);
		} else {
			// Without an icon, both children are added with no rules, so neither is placed
			// relative to the other.
			gridItem.addView(img);
			gridItem.addView(text);
			img.setVisibility(View.VISIBLE);
		}
		// ORing 0xFF000000 forces full opacity, whatever alpha the configured font color holds.
		int color = 0xFF000000 | TransparentListview.EmptyFontColor;
		text.setTextColor(color);
		text.setGravity(Gravity.CENTER);
		
		// The size 14 applies only together with the label typeface; otherwise the TextView keeps
		// its default font and size.
		if( TransparentTextBox.labelFont != null && TransparentTextBox.labelFont.typeface != null){
			
			text.setTypeface(TransparentTextBox.labelFont.typeface);
			text.setTextSize(14);
		}
		
		// The cell's view id carries the item's group id.
		gridItem.setId(sItem._GroupId);
		
		text.setText(sItem._Title);
		
		// Stored at its position, so views may be asked for in any order.
		if (lstViews.size() <= position)
			lstViews.setSize(position + 1);
		lstViews.setElementAt(gridItem, position);
		return gridItem;
	}
	/**
	 * Uses the smaller of width and full height, so icon sizes follow the shorter screen side.
	 */
	private int getW() {
		return (AppViewer.getPortletWidth() < AppViewer.getPortletFullHeight()) ? AppViewer.getPortletWidth() : AppViewer.getPortletFullHeight();
	}

}

/*
 * Builds a fixed grid of fourteen image buttons for the main page, sized from the screen so it
 * stays portrait-shaped in either orientation. init inflates the layout, derives a margin and a
 * row height from the screen, then passes each button through initRelativeItem or initLinearItem,
 * which set its asset icon, size and margins and attach the click handler. Each caller then
 * adjusts the returned params to pull edge buttons flush against the screen border. A click plays
 * a zoom animation and, when it ends, passes the button's numeric tag to the page's
 * doDescActionAsID.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.theme.GroupItem;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

public class TableMenu {

	private FirstPage mobileManagerActivity;
	/**
	 * Static and overwritten by each init call; both init helpers read it, so they must run after
	 * init has recomputed it.
	 */
	private static int _Margin = 2;

	public void init(FirstPage mobileManagerActivity) {
		mobileManagerActivity.setContentView(R.layout.main_table_vertical);

		this.mobileManagerActivity = mobileManagerActivity;

		ImageButton tbItem1 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem1);
		ImageButton tbItem2 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem2);
		ImageButton tbItem3 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem3);
		ImageButton tbItem4 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem4);

		ImageButton tbItem5 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem5);
		ImageButton tbItem6 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem6);

		ImageButton tbItem7 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem7);
		ImageButton tbItem8 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem8);
		ImageButton tbItem9 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem9);
		ImageButton tbItem10 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem10);

		ImageButton tbItem11 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem11);
		ImageButton tbItem12 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem12);
		ImageButton tbItem13 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem13);
		ImageButton tbItem14 = (ImageButton) this.mobileManagerActivity.findViewById(R.id.tbItem14);

		LinearLayout.LayoutParams lp1;

		// Width is the shorter screen side and height the longer. For 720x1280 the margin is 7,
		// btMagin 42, fullHeight 1238, eachHeight 206 and width 180.
		int fullWidth = this.getW();
		_Margin = (int) ((double) fullWidth * 0.01);
		int btMagin = _Margin * 6;
		int fullHeight = this.getH() - btMagin;
		int eachHeight = fullHeight / 6;
		int width = fullWidth / 4;

		// The returned params are the button's own object, so the margin edits that follow take
		// effect without another setLayoutParams call.
		RelativeLayout.LayoutParams lp = this.initRelativeItem(tbItem1, "i5", width, eachHeight);
		lp.topMargin = 0;
		lp.leftMargin = 0;

		lp = this.initRelativeItem(tbItem2, "i3", width, eachHeight);
		lp.topMargin = 0;

		lp = this.initRelativeItem(tbItem3, "i21", width, eachHeight);
		lp.leftMargin = 0;

		lp = this.initRelativeItem(tbItem4, "i22", width, eachHeight);

		// The large tile spans two rows. Its width is widened by two margins after the helper
		// shrank it, so for 720 wide it ends at 360+7 = 367 with no right margin.
		lp = this.initRelativeItem(tbItem5, "i4", (int) ((fullWidth / 2) + _Margin), (eachHeight * 2));
		lp.topMargin = 0;
		lp.rightMargin = 0;
		lp.width += (_Margin * 2);

		// The full-width banner is 1.2 rows tall and has a doubled top margin; restoring the two
		// margins with zero side margins gives exactly fullWidth.
		lp1 = this.initLinearItem(tbItem6, "i0", (fullWidth), (int) ((eachHeight * 1.2)));
		lp1.topMargin = lp1.topMargin * 2;
		lp1.leftMargin = 0;
		lp1.rightMargin = 0;
		lp1.width += (_Margin * 2);

		lp1 = this.initLinearItem(tbItem7, "i17", (fullWidth / 4), (eachHeight));
		lp1.leftMargin = 0;

		lp1 = this.initLinearItem(tbItem8, "i19", (fullWidth / 4), (eachHeight));

		lp1 = this.initLinearItem(tbItem9, "i2", (fullWidth / 4), (eachHeight));

		lp1 = this.initLinearItem(tbItem10, "i1", (fullWidth / 4), (eachHeight));
		lp1.rightMargin = 0;
		lp1.width += (_Margin * 2);

		// For eachHeight 206 this gives 185, so tbItem11 gets height 7+185+1-14 = 179.
		int tItemH = (int) (eachHeight * 0.9);

		lp1 = this.initLinearItem(tbItem11, "i20", (fullWidth / 2), (_Margin + tItemH + 1));
		lp1.leftMargin = 0;

		lp1 = this.initLinearItem(tbItem12, "i18", (fullWidth / 2), (_Margin + tItemH));
		lp1.rightMargin = 0;
		lp1.width += (_Margin * 2);

		lp1 = this.initLinearItem(tbItem13, "ie", (fullWidth / 2), (_Margin + tItemH + 1));
		lp1.leftMargin = 0;
		lp1.bottomMargin = 0;

		lp1 = this.initLinearItem(tbItem14, "i16", (fullWidth / 2), (_Margin + tItemH));
		lp1.rightMargin = 0;
		lp1.bottomMargin = 0;
		lp1.width += (_Margin * 2);
	}

	private int getH() {
		// Returns the larger of the two portlet sides, so the grid is laid out as portrait even
		// when the device is landscape.
		return (AppViewer.getPortletFullHeight() > AppViewer.getPortletWidth()) ? AppViewer.getPortletFullHeight() : AppViewer.getPortletWidth();
	}

	private int getW() {
		return (AppViewer.getPortletFullHeight() > AppViewer.getPortletWidth()) ? AppViewer.getPortletWidth() : AppViewer.getPortletFullHeight();
	}

	/**
	 * The cast requires the button's parent in the layout to be a LinearLayout. The size shrinks
	 * by two margins on each axis, so the outer box including margins equals the requested size.
	 */
	private LinearLayout.LayoutParams initLinearItem(ImageButton tbItem, String iconId, int width, int height) {

		Bitmap bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + ".png", ImageUtils._AssetManager);
		tbItem.setBackgroundDrawable(new BitmapDrawable(bmp));

		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tbItem.getLayoutParams();
		lp1.height = height - (_Margin * 2);
		lp1.width = width - (_Margin * 2);
		lp1.topMargin = _Margin;
		lp1.leftMargin = _Margin;
		lp1.rightMargin = _Margin;
		lp1.bottomMargin = _Margin;
		tbItem.setPadding(0, 0, 0, 0);

		this.setItemClick(tbItem, iconId);

		return lp1;
	}

	/**
	 * The tag comes from the icon id minus its first character. "ie" maps to the exit id, ids
	 * starting "iu" map to the update id, and any other id, such as "i5", is parsed as the number
	 * 5.
	 */
	private void setItemClick(ImageButton tbItem, String iconId) {
		
		String tagStr = iconId.substring(1);
		int tag;
		if(tagStr.startsWith("e"))
		{
			tag = GroupItem._ExitId;
		}
		else if(tagStr.startsWith("u"))
		{
			tag = GroupItem._UpdateId;
		}
		else
		{
			tag = SamaUtils.toInt32(tagStr);	
		}
		tbItem.setTag(tag);
		
		tbItem.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {

				Animation animation = AnimationUtils.loadAnimation(TableMenu.this.mobileManagerActivity, R.anim.zoom_in);

				animation.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					// The action runs only after the zoom animation finishes. The tag is read back
					// from the clicked view, so it must have been set before the listener fires.
					public void onAnimationEnd(Animation animation) {

						int tag = (Integer) v.getTag();
						
						TableMenu.this.mobileManagerActivity.doDescActionAsID(tag);
					}
				});
				v.startAnimation(animation);
			}
		});
	}

	/**
	 * Same as initLinearItem but for buttons whose parent is a RelativeLayout; a different parent
	 * type makes the cast throw.
	 */
	private RelativeLayout.LayoutParams initRelativeItem(ImageButton tbItem, String iconId, int width, int height) {

		Bitmap bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + ".png", ImageUtils._AssetManager);
		tbItem.setBackgroundDrawable(new BitmapDrawable(bmp));

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) tbItem.getLayoutParams();
		lp1.height = height - (_Margin * 2);
		lp1.width = width - (_Margin * 2);
		lp1.topMargin = _Margin;
		lp1.leftMargin = _Margin;
		lp1.rightMargin = _Margin;
		lp1.bottomMargin = _Margin;

		this.setItemClick(tbItem, iconId);

		tbItem.setPadding(0, 0, 0, 0);

		return lp1;
	}
}

/*
 * Builds a two-pane menu: a column of group icons taken from MobileSettings.groupItems, and a list
 * of service rows for the selected group loaded through DBAdapterPortal. init must run first
 * because it sets page and settings, which every other method uses. init builds the icons, and the
 * first group is preselected and its services shown. Tapping an icon moves the visible selection
 * marker and reloads the service list. A service is opened by tapping its row, or at once when a
 * group has exactly one service. resume animates svContent scrolling back to the top.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.GroupItem;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageUtils;

public class VerticalListMenu {
	public int temp_y;
	Runnable temp_runnable = null;
	private MobileSettings settings;
	/**
	 * Fraction of the shorter screen side given to each group icon's width.
	 */
	private final static double _EACH_GROUP_PERCENT = 0.225;
	/**
	 * Pixel size of the row background art; service rows keep this width-to-height ratio.
	 */
	private final static int _DESK_WIDTH = 459, _DESK_HEIGHT = 75;
	private FirstPage page;
	protected ImageView imgSelectedGroup;
	private int _defaultFontSize = 22;
	private int rowWidth;
	/**
	 * Height of the most recently scaled group icon, used to size the selection marker added right
	 * after it.
	 */
	private int eachGroupItemHeight;

	public void init(FirstPage mobileManagerActivity) {

		settings = MobileSettings.getInstance();

		page = mobileManagerActivity;
		page.setContentView(R.layout.main_vertical_list);

		initial();

		loadItemsLinear();

		_defaultFontSize = (this.getOrientationWidth() > 720) ? _defaultFontSize : _defaultFontSize - 4;
	}

	/**
	 * firstGroupId stays -1 during the first iteration, so only the first group's marker is made
	 * visible. If groupItems is empty, displayServices is called with -1.
	 */
	private void loadItemsLinear() {
		LinearLayout menu_list = (LinearLayout) page.findViewById(R.id.menu_list);
		menu_list.removeAllViews();

		int size = settings.groupItems.size();
		int firstGroupId = -1;
		for (int i = 0; i < size; i++) {
			GroupItem item = settings.groupItems.elementAt(i);

			String iconId = "i" + item._GroupId;
			addImage(menu_list, iconId, item._GroupId, item._Icon, item._Title,firstGroupId);

			if (firstGroupId < 0) {
				firstGroupId = item._GroupId;
			}
		}
		displayServices(firstGroupId);
	}

	/**
	 * Each entry is a RelativeLayout holding the icon-and-title column plus a hidden selector
	 * image. The selector's view id is set to the group id, so the click handler can find it with
	 * findViewById.
	 */
	private void addImage(LinearLayout menu_list, String iconId, final int tag, byte[] iconData, String title, final int firstGroupId) {

		RelativeLayout menuItem = new RelativeLayout(page);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		menuItem.setLayoutParams(params);

		LinearLayout groupItem = new LinearLayout(page);
		LinearLayout.LayoutParams paramsGroup = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		groupItem.setOrientation(LinearLayout.VERTICAL);
		groupItem.setLayoutParams(paramsGroup);
		groupItem.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView img = new ImageView(page);
		img.setTag(tag);
		// Must run before the selector is sized, because it sets eachGroupItemHeight for this
		// icon. If the icon bitmap is null, the previous value (initially 0) is used.
		appImageLinear(iconId, img, iconData);

		groupItem.addView(img);

		TextView txt = new TextView(page);
		txt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		txt.setText(title);
		txt.setGravity(Gravity.CENTER_HORIZONTAL);
		txt.setTextColor(Color.BLACK);

		groupItem.addView(txt);

		menuItem.addView(groupItem);

		ImageView imgSelector = new ImageView(page);
		imgSelector.setId(tag);
		imgSelector.setImageResource(R.drawable.menu_vertical_list_selection);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, eachGroupItemHeight); 
		imgSelector.setLayoutParams(lp);

		imgSelector.setVisibility(View.GONE);
		if (firstGroupId < 0) {
			imgSelectedGroup = imgSelector;
			imgSelectedGroup.setVisibility(View.VISIBLE);
		}
		menuItem.addView(imgSelector);

		img.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				int categoryId = (Integer) v.getTag();

				// The update and exit ids open their page or alert and then still go through
				// displayServices and the selector swap like any other group.
				if (categoryId == GroupItem._UpdateId) {
					page.showUpdatePage();
				} else if (categoryId == GroupItem._ExitId) {
					page.getExitAlert().show();
				}
				displayServices(categoryId);
				if (imgSelectedGroup != null)
					imgSelectedGroup.setVisibility(View.GONE);

				imgSelectedGroup = (ImageView) page.findViewById(categoryId);
				imgSelectedGroup.setVisibility(View.VISIBLE);

			}
		});

		menu_list.addView(menuItem);
	}

	/**
	 * Clears the content pane, then handles the result by count. With no services the pane stays
	 * empty. With exactly one, that service opens immediately and no rows are built. Otherwise one
	 * animated row is built per service.
	 */
	private void displayServices(int categoryId) {
		DBAdapterPortal dbPortal = new DBAdapterPortal();
		Vector<MobileServiceItem> items = dbPortal.fetchServicesListItems(categoryId);

		LinearLayout llContent = (LinearLayout) page.findViewById(R.id.llContent);

		removellContentItems(llContent);

		int size = items.size();

		LinearLayout.LayoutParams lp;

		if (size == 1) {
			items.elementAt(0).showService();
		} else {

			rowWidth = 0;

			for (int i = 0; i < size; i++) {
				LinearLayout row = new LinearLayout(page);

				lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

				row.setOrientation(LinearLayout.VERTICAL);
				row.setGravity(Gravity.RIGHT);
				row.setLayoutParams(lp);

				LinearLayout rowInner = new LinearLayout(page);

				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

				rowInner.setOrientation(LinearLayout.HORIZONTAL);

				if (rowWidth == 0) {
					// Computed once per call, as 80% of the shorter side. For 720 this is 576,
					// giving a row height of 576*75/459 = 94 and a bottom margin of 23.
					rowWidth = (int) (getOrientationWidth() * 0.8);
				}
				lp1.width = rowWidth;
				// keep the aspect ratio of the row background image
				lp1.height = rowWidth * _DESK_HEIGHT / _DESK_WIDTH;
				lp1.bottomMargin = (int) (lp1.height * 0.25);

				rowInner.setLayoutParams(lp1);

				MobileServiceItem item = items.get(i);

				Image image = item.getImage();

				// A service without an image still adds an empty row, so its slot remains in the
				// list.
				if (image != null) {

					final OnClickListener onClickListener = new OnClickListener() {

						public void onClick(final View v) {
							int serverId = (Integer) v.getTag();

							Animation anim2 = AnimationUtils.loadAnimation(page, R.anim.zoom_in);

							anim2.setAnimationListener(new AnimationListener() {
								public void onAnimationStart(Animation animation) {
								}

								public void onAnimationRepeat(Animation animation) {
								}

								// The service is fetched again by its server id when the zoom
								// ends, instead of using the row's item object.
								public void onAnimationEnd(Animation animation) {

									DBAdapterPortal dbPortal = new DBAdapterPortal();

									MobileServiceItem service = dbPortal.getServiceItem(serverId);

									service.showService();
								}
							});
							v.startAnimation(anim2);
						}
					};

					ImageView iv = new ImageView(page);
					LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					Bitmap bitmap = image.getBitmap();

					iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
					iv.setLayoutParams(lpImage);

					// The icon is rowWidth/4.6 wide (125 for 576) with its height scaled by the
					// bitmap's aspect ratio and a right margin of 20% of its width (25).
					lpImage.width = (int) (rowWidth / 4.6);
					lpImage.height = (bitmap.getHeight() * lpImage.width / bitmap.getWidth());
					lpImage.rightMargin = (int) (lpImage.width * 0.2);

					iv.setLayoutParams(lpImage);

					iv.setTag(item.serverId);
					iv.setOnClickListener(onClickListener);

					TextView txt = new TextView(page);
					txt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					txt.setText(item.description);
					txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					txt.setTextColor(Color.BLACK);
					// The text, icon and row share the listener and the serverId tag, so a tap
					// anywhere on the row opens the same service.
					txt.setOnClickListener(onClickListener);
					txt.setTag(item.serverId);

					rowInner.addView(txt);

					rowInner.addView(iv);
					rowInner.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					rowInner.setOnClickListener(onClickListener);
					rowInner.setTag(item.serverId);
					rowInner.setBackgroundResource(R.drawable.menu_item);

					row.addView(rowInner);
				}

				llContent.addView(row);

				int offset = 63;

				Animation anim1 = AnimationUtils.loadAnimation(page, R.anim.slide_right_in);

				// Rows slide in one after another, each starting 63 ms after the previous; row
				// index 4 starts at 252 ms.
				anim1.setStartOffset(i * offset);
				anim1.setAnimationListener(new AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
					}
				});
				rowInner.startAnimation(anim1);
			}
		}
	}

	private void removellContentItems(LinearLayout llContent) {
		llContent.removeAllViewsInLayout();
	}

	private void appImageLinear(String iconId, ImageView img, byte[] iconData) {

		Bitmap bmp;

		// Embedded icon bytes take precedence; the asset "mba/<iconId>.png" is used only when none
		// are stored. A null bitmap leaves the view without an image or layout params.
		if (iconData == null) {
			bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + ".png", ImageUtils._AssetManager);
		} else {
			bmp = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
		}

		if (bmp != null) {

			img.setImageDrawable(new BitmapDrawable(bmp));
			LinearLayout.LayoutParams laypar = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Scales the icon so its width is 22.5% of the shorter side. For 720 and a 200x100
			// bitmap the scale is 0.81, giving 162x81.
			final float zoomScale = (float) (((float) this.getOrientationWidth() * _EACH_GROUP_PERCENT) / bmp.getWidth());

			laypar.width = (int) (bmp.getWidth() * zoomScale);
			laypar.height = (int) (bmp.getHeight() * zoomScale);

			eachGroupItemHeight = laypar.height;
			
			img.setLayoutParams(laypar);
			img.setScaleType(ScaleType.FIT_XY);

			img.setPadding(5, 5, 5, 5);
		}
	}

	private void initial() {
		LinearLayout master_list_back = (LinearLayout) page.findViewById(R.id.master_list_back);

		master_list_back.setBackgroundResource(R.drawable.background);
	}

	/**
	 * Returns the shorter portlet side, so sizes stay the same in both orientations.
	 */
	private int getOrientationWidth() {
		int height = AppViewer.getPortletFullHeight();
		int width = AppViewer.getPortletWidth();

		return (width > height) ? height : width;
	}

	/**
	 * Jumps down by the full portlet height, then after byDelay ms scrolls toward the top in
	 * 20-pixel steps every 10 ms. For height 1280 this is 65 steps, ending at 0. temp_y and
	 * temp_runnable are fields the runnable reads on each step, so calling resume again resets the
	 * position that any step already scheduled continues from.
	 */
	public void resume(int byDelay) {
		final ScrollView svContent = (ScrollView) page.findViewById(R.id.svContent);
		temp_y = AppViewer.getPortletFullHeight();
		temp_runnable = new Runnable() {
			public void run() {
				svContent.smoothScrollTo(0, temp_y);
				temp_y = temp_y - 20;
				if (temp_y >= 0) {
					svContent.postDelayed(temp_runnable, 10);
				}
			}
		};
		svContent.scrollBy(0, temp_y);
		svContent.postInvalidate();
		svContent.postDelayed(temp_runnable, byDelay);
	}
}

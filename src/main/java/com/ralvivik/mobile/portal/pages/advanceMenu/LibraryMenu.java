/*
 * Builds a library-style home screen on a FirstPage. It has a column of category icons, a board
 * with the Persian, Islamic and Gregorian dates and four prayer times, and wooden desk rows
 * holding service icons for the chosen category. init must run first: it sets the layout, fills
 * the board, builds the icon column, shows the first category, then shrinks the font until the
 * board and a desk row fit across the shorter screen side. Tapping a category rebuilds the desk
 * from the database, and tapping a service zooms it and opens it when the animation ends. rowWidth
 * and eachGroupItemHeight are set while views are built and read later by resize.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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
import com.ralvivik.mobile.portal.theme.font.FontManager;
import com.ralvivik.mobile.portal.utils.calendar.NegarIslamicDate;
import com.ralvivik.mobile.portal.utils.calendar.PrayTimes;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.PersianCalendar;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

public class LibraryMenu {

	private FirstPage			page;
	/**
	 * Base text size in dp for the board; init lowers it by 4 on narrower screens and resize keeps
	 * decrementing it until the layout fits.
	 */
	private int					_defaultFontSize = 22;
	private Date				persianDate;
	private Date				ghamariDate;
	private Date				miladiDate;
	private TextView			textviewGregorianDate;
	private TextView			textviewjalaliDate;
	private TextView			textviewIslamicDate;
	private TextView			textviewAzaneSobh;
	private TextView			textviewTolueAftab;
	private TextView			textviewAzaneZohr;
	private TextView			textviewAzaneMaghreb;
	private MobileSettings		settings;
    /**
     * Width in pixels of each desk row, 65% of the shorter portlet side; reset to 0 and recomputed
     * on each multi-service display, and left unchanged when a category has exactly one service.
     */
    private int 				rowWidth;
    /**
     * Height of the most recently sized category icon, reused by resize as the scroll view's
     * bottom margin.
     */
    private int	 				eachGroupItemHeight;

    /**
     * Pixel size of the desk artwork, used only as an aspect ratio: a 468 px row gets height 468 *
     * 219 / 459 = 223.
     */
    private static final int 	_DESK_WIDTH = 459;
    private static final int 	_DESK_HEIGHT = 219;
    /**
     * Fraction of the shorter portlet side that each category icon is scaled to span.
     */
    private static final double _EACH_GROUP_PERCENT = 0.225;

    /**
     * Shared state of the scroll animation in resume; temp_y is the current scroll target in
     * pixels.
     */
    Runnable temp_runnable = null;
    public int temp_y;

    public void init(FirstPage mobileManagerActivity) {
		settings = MobileSettings.getInstance();
		page = mobileManagerActivity;
		// The layout must be set before any findViewById call below, since every view is looked up
		// in it.
		page.setContentView(R.layout.main_library);
		// initial must come before initFontSize and resize, which use the text views it looks up;
		// loadItemsLinear sets rowWidth, which resize needs.
		initial();
		loadItemsLinear();
        // Only screens whose shorter side is above 720 px keep the size; a 720 px side drops 22 to
        // 18.
        _defaultFontSize = getOrientationWidth() > 720 ? _defaultFontSize : _defaultFontSize - 4;
        initFontSize(_defaultFontSize);
        resize();
        resume(1000);
	}

    // shrinks the font until the prayer-times board and the desk row fit side by side
    private void resize() {
        LinearLayout lay_oghat = (LinearLayout) page.findViewById(R.id.lay_oghat);
        RelativeLayout.LayoutParams lplay_oghat = (RelativeLayout.LayoutParams) lay_oghat.getLayoutParams();
        textviewIslamicDate.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textviewjalaliDate.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The board is as wide as the Persian date text plus 35 dp of padding.
        lplay_oghat.width = textviewjalaliDate.getMeasuredWidth() + SamaUtils.dpToPX(page, 35);

        int w = getOrientationWidth();
        // Each pass lowers the font by one dp and remeasures by recursing until board plus desk
        // row fit within the shorter side; every level then sets the bottom margin below.
        if (w < lplay_oghat.width + rowWidth) {
            _defaultFontSize--;
            initFontSize(_defaultFontSize);
            resize();
        }

        ScrollView svContent = (ScrollView) page.findViewById(R.id.svContent);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)svContent.getLayoutParams();
        // Leaves a strip the height of one category icon below the scrolling content.
        lp2.bottomMargin = eachGroupItemHeight;
    }

	private void loadItemsLinear() {
		// The icon column is cleared first, so repeated calls do not duplicate icons.
		LinearLayout menu_list=(LinearLayout)page.findViewById(R.id.menu_list);
		menu_list.removeAllViews();
		// firstGroupId stays -1 when there are no groups, and displayServices is then called with
		// -1.
		int size = settings.groupItems.size(), firstGroupId = -1;
		for (int i=0; i<size; i++){
            GroupItem item = settings.groupItems.elementAt(i);
			// The asset name is "i" plus the group id, for example "i7"; it is used only when the
			// group has no icon bytes.
			String iconId = "i" + String.valueOf(item._GroupId);
			addImage(menu_list, iconId, item._GroupId, item._Icon);
			if (firstGroupId < 0)
				firstGroupId = item._GroupId;
		}
		displayServices(firstGroupId);
	}

    private ImageView addImage(LinearLayout menu_list, String iconId, int tag, byte[] iconData) {
        ImageView img = new ImageView(page);
        img.setTag(tag);
        appImageLinear(iconId, img, iconData);
        menu_list.addView(img);
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tag holds the group id set in addImage.
                int categoryId = (Integer) v.getTag();
                // The update and exit ids trigger their actions and still fall through to
                // displayServices with that id.
                if (categoryId == GroupItem._UpdateId) {
                    page.showUpdatePage();
                } else if (categoryId == GroupItem._ExitId) {
                    page.getExitAlert().show();
                }
                displayServices(categoryId);
            }
        });
        return img;
    }

    private void displayServices(int categoryId) {

        TextView serviceTitleEl = (TextView) page.findViewById(R.id.desk_lable);
        // The desk label shows the category title in the theme's title color.
        serviceTitleEl.setText(GroupItem.getTitle(categoryId));
        serviceTitleEl.setTextColor(MobileSettings.getInstance().defaultTheme._TitleColor);

		DBAdapterPortal dbPortal = new DBAdapterPortal();
		Vector<MobileServiceItem> items = dbPortal.fetchServicesListItems(categoryId);
        LinearLayout llContent  = (LinearLayout) page.findViewById(R.id.llContent);
        // Old desk rows are removed before the new category's services are added.
        removellContentItems(llContent);

        int size = items.size();

        // if only one item exist
        if (size == 1)
        {
            MobileServiceItem serviceItem = items.elementAt(0);
            serviceItem.showService();
        }
        else
        {
            LinearLayout llContentRowParent=null;
            ImageView iv;
            boolean rtl = false; // right to left alignment

            rowWidth = 0;
            // Two services share each desk row; a new row starts at every even index. Rows
            // alternate alignment: indexes 0–1 go left, 2–3 go right, 4–5 go left again.
            for (int i=0; i<size; i++){
                if (i % 2 == 0) {
                    llContentRowParent = new LinearLayout(page);
                    llContentRowParent.setBackgroundResource(R.drawable.wooddesk);
                    LinearLayout.LayoutParams lpllContentRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i % 4 == 0) { // left to right
                        rtl = false;
                        lpllContentRow.gravity = Gravity.LEFT;
                        llContentRowParent.setGravity(Gravity.LEFT);
                    } else {
                        // right to left
                        rtl = true;
                        lpllContentRow.gravity = Gravity.RIGHT;
                        llContentRowParent.setGravity(Gravity.RIGHT);
                    }
                    llContentRowParent.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT.ordinal());
                    // rowWidth is computed once, on the first row of this call, and reused for
                    // every later row.
                    if (rowWidth == 0)
                        rowWidth = (int) ((float) getOrientationWidth() * 0.65);
                    lpllContentRow.width = rowWidth;
                    lpllContentRow.height = lpllContentRow.width * _DESK_HEIGHT / _DESK_WIDTH;
                    llContentRowParent.setLayoutParams(lpllContentRow);

                    llContent.addView(llContentRowParent);
                }
                MobileServiceItem item = items.get(i);
                Image image = item.getImage();
                // A service with no image still counts toward the pairing, so a row can end up
                // with fewer than two icons.
                if (image != null) {
                    iv = new ImageView(page);
                    LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    Bitmap bitmap = image.getBitmap();
                    iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    iv.setLayoutParams(lpImage);
                    // Each icon is a third of the row wide, with its height following the bitmap's
                    // aspect ratio; in a 468 px row the width is 156, with a 57 px right margin on
                    // right-aligned rows or a 48 px left margin otherwise.
                    lpImage.width = (int) ((float)rowWidth / 3.0f);
                    lpImage.height = lpImage.width * bitmap.getHeight() / bitmap.getWidth();
                    if (rtl)
                        lpImage.rightMargin = (int) (lpImage.width * 0.37);
                    else
                        lpImage.leftMargin = (int) (lpImage.width * 0.31);
                    iv.setLayoutParams(lpImage);
                    // The server id is kept in the tag so the click handler can reload the service
                    // after the animation.
                    iv.setTag(item.serverId);
                    iv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            final int serverId = (Integer) v.getTag();
                            Animation anim1 = AnimationUtils.loadAnimation(page, R.anim.zoom_in);
                            anim1.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The service is fetched again by id once the zoom finishes,
                                    // and only then shown.
                                    DBAdapterPortal dbPortal = new DBAdapterPortal();
                                    MobileServiceItem service = dbPortal.getServiceItem(serverId);
                                    service.showService();
                                }
                            });
                            v.startAnimation(anim1);

                        }
                    });
                    llContentRowParent.addView(iv);
                }
            }
            // Replays the scroll-to-top animation over the freshly built rows.
            resume(10);
        }
    }

    private void removellContentItems(LinearLayout llContent) {
        // Clears the desk container of all existing rows.
        llContent.removeAllViewsInLayout();
    }

    private void appImageLinear(String iconId,ImageView img,byte[] data){
		Bitmap bmp;
        // Icon bytes stored with the group are preferred; without them the bitmap is read from the
        // bundled asset "mba/<iconId>.png".
        if (data == null)
            bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + ".png", ImageUtils._AssetManager);
        else
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        // If no bitmap is obtained, the view gets no image or layout parameters, and
        // eachGroupItemHeight keeps its previous value.
        if (bmp != null) {
            img.setImageDrawable(new BitmapDrawable(bmp));
            LinearLayout.LayoutParams laypar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Scale factor that makes the width 22.5% of the shorter side: with a 720 px side and
            // a 120x100 bitmap, xx = 162 / 120 = 1.35, giving 162x135.
            float xx = (float) ((float) this.getOrientationWidth() * _EACH_GROUP_PERCENT) / bmp.getWidth();
            laypar.width = (int) (bmp.getWidth() * xx);
            laypar.height = (int) (bmp.getHeight() * xx);
            eachGroupItemHeight = laypar.height;
            img.setLayoutParams(laypar);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setPadding(5, 5, 5, 5);
        }

	}
	
	private void getDate(){
		// Today's Persian date is the source; the Islamic date is converted from it.
		persianDate = PersianCalendar.getToday();
	    ghamariDate = NegarIslamicDate.jalaliToIslamic(persianDate);
	    Calendar rightNow = Calendar.getInstance();
	    // Calendar months are zero-based, so one is added to get a 1–12 month.
	    miladiDate = new Date(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH) + 1, rightNow.get(Calendar.DAY_OF_MONTH));
	}
	
	private void initial() {

		RelativeLayout master_list_back = (RelativeLayout) page.findViewById(R.id.master_list_back);
		master_list_back.setBackgroundResource(R.drawable.master_list_back);


		LinearLayout lay_portalText = (LinearLayout) page.findViewById(R.id.lay_portalText);
		lay_portalText.setBackgroundResource(R.drawable.portal);
		RelativeLayout.LayoutParams lp3  = (RelativeLayout.LayoutParams) lay_portalText.getLayoutParams();
        // The banner height is 90/960 of the longer portlet side, for example 120 px when that
        // side is 1280.
        lp3.height = (AppViewer.getPortletFullHeight() > AppViewer.getPortletWidth() ? AppViewer.getPortletFullHeight() : AppViewer.getPortletWidth()) * 90 / 960;

		LinearLayout lay_oghat = (LinearLayout) page.findViewById(R.id.lay_oghat);
		lay_oghat.setBackgroundResource(R.drawable.board);
		
		ImageView desk = (ImageView) page.findViewById(R.id.desk);
		desk.setBackgroundResource(R.drawable.desk);

		ImageView imArm_lib = (ImageView) page.findViewById(R.id.imArm_lib);
		imArm_lib.setBackgroundResource(R.drawable.arm);
		
		ImageView img_view_azaneSobh = (ImageView) page.findViewById(R.id.img_view_azaneSobh);
		img_view_azaneSobh.setBackgroundResource(R.drawable.mini01);
		ImageView img_view_tolueAftab = (ImageView) page.findViewById(R.id.img_view_tolueAftab);
		img_view_tolueAftab.setBackgroundResource(R.drawable.mini02);
		ImageView img_view_azaneZohr = (ImageView) page.findViewById(R.id.img_view_azaneZohr);
		img_view_azaneZohr.setBackgroundResource(R.drawable.mini03);
		ImageView img_view_azaneMaghreb = (ImageView) page.findViewById(R.id.img_view_azaneMaghreb);
		img_view_azaneMaghreb.setBackgroundResource(R.drawable.mini04);
		
		// The dates must be computed first, because both initOghateSharee and initDate read
		// persianDate.
		getDate();
		initOghateSharee();
		initDate();
	}  
	
	
	private void initDate() {
		textviewjalaliDate = (TextView) page.findViewById(R.id.txt_tarikheShamsi);
		textviewIslamicDate = (TextView) page.findViewById(R.id.txt_tarikheGhamari);
		textviewGregorianDate = (TextView) page.findViewById(R.id.txt_tarikheMiladi);
		
		textviewjalaliDate.setTypeface(FontManager.getTypefaceHAmir(page));
		textviewIslamicDate.setTypeface(FontManager.getTypefaceSZARBD(page));
		
		textviewjalaliDate.setText(persianDate.toString());
		textviewjalaliDate.setTextColor(settings.defaultMenu._FirstDateColor);
		setIslamicDate();
		textviewIslamicDate.setTextColor(settings.defaultMenu._GhamariDateColor);
		
		// Shown as day, English month name and year; the month string is parsed and shifted to a
		// zero-based index into the month names.
		String miladi = String.valueOf(SamaUtils.toInt32(miladiDate.getDay99())) + " "
						+ DateUtils.gMonthsEng[Integer.parseInt(miladiDate.getMonth99())-1] + " "
						+ miladiDate.getYear99().toString();
		textviewGregorianDate.setTextColor(settings.defaultMenu._DateTimeColors);
		textviewGregorianDate.setText(miladi);

	}

    // the smaller of the two portlet dimensions
    private int getOrientationWidth() {
        int height = AppViewer.getPortletFullHeight();
        int width = AppViewer.getPortletWidth();
        if (width <= height)
            return width;
        else
            return height;
    }

	private void setIslamicDate() {
		// Guards against being called before initDate has looked up the view.
		if(textviewIslamicDate != null){
			String ghamari = ghamariDate.getDay99() + " "
			+ DateUtils.iMonths[Integer.parseInt(ghamariDate.getMonth99())-1] + " "
			+ ghamariDate.getYear99().toString();
			textviewIslamicDate.setText(ghamari);
		}
	}
	
	private void initOghateSharee(){
		textviewAzaneSobh = (TextView) page.findViewById(R.id.txt_azaneSobh);
		textviewTolueAftab = (TextView) page.findViewById(R.id.txt_tolueAftab);
		textviewAzaneZohr = (TextView) page.findViewById(R.id.txt_azaneZohr);
		textviewAzaneMaghreb = (TextView) page.findViewById(R.id.txt_azaneMaghreb);
		
		textviewAzaneSobh.setTypeface(FontManager.getTypefaceHYekanB(page));
		textviewAzaneZohr.setTypeface(FontManager.getTypefaceHYekanB(page));
		textviewTolueAftab.setTypeface(FontManager.getTypefaceHYekanB(page));
		textviewAzaneMaghreb.setTypeface(FontManager.getTypefaceHYekanB(page));
		
		// Prayer times are computed for today's Persian date, and four of the returned times fill
		// the four views.
		textviewAzaneSobh.setText(PrayTimes.getInstance().getTimes(persianDate).time1.toString());
		textviewTolueAftab.setText(PrayTimes.getInstance().getTimes(persianDate).time2.toString());
		textviewAzaneZohr.setText(PrayTimes.getInstance().getTimes(persianDate).time3.toString());
		textviewAzaneMaghreb.setText(PrayTimes.getInstance().getTimes(persianDate).time5.toString());
		
		textviewAzaneSobh.setTextColor(settings.defaultMenu._DateTimeColors);
		textviewTolueAftab.setTextColor(settings.defaultMenu._DateTimeColors);
		textviewAzaneZohr.setTextColor(settings.defaultMenu._DateTimeColors);
		textviewAzaneMaghreb.setTextColor(settings.defaultMenu._DateTimeColors);
	}

	/**
	 * All board sizes derive from one base: prayer times 2 dp smaller, the Persian date at the
	 * base, and the Islamic and Gregorian dates 5 dp smaller; a base of 18 gives 16, 18 and 13.
	 */
	private void initFontSize(int fontSize){

		textviewAzaneSobh.setTextSize(TypedValue.COMPLEX_UNIT_PX, SamaUtils.dpToPX(page.getApplicationContext(), fontSize-2));
		textviewTolueAftab.setTextSize(TypedValue.COMPLEX_UNIT_PX, SamaUtils.dpToPX(page.getApplicationContext(), fontSize-2));
		textviewAzaneZohr.setTextSize(TypedValue.COMPLEX_UNIT_PX, SamaUtils.dpToPX(page.getApplicationContext(), fontSize-2));
		textviewAzaneMaghreb.setTextSize(TypedValue.COMPLEX_UNIT_PX, SamaUtils.dpToPX(page.getApplicationContext(), fontSize-2));

		textviewjalaliDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, SamaUtils.dpToPX(page.getApplicationContext(), fontSize));
		textviewIslamicDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, SamaUtils.dpToPX(page.getApplicationContext(), fontSize-5));
		textviewGregorianDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, SamaUtils.dpToPX(page.getApplicationContext(), fontSize-5));		
	}

    // scrolls the content to the bottom, then smoothly back up to the top
    public void resume(int byDelay) {

        final ScrollView svContent = (ScrollView) page.findViewById(R.id.svContent);
        // Starts the target at the full portlet height, which places it at or beyond the bottom of
        // the content.
        temp_y = AppViewer.getPortletFullHeight();

        // Each tick scrolls to the target, lowers it by 20 px and re-posts itself every 10 ms
        // until it goes negative; a height of 1280 gives 65 ticks ending at 0.
        temp_runnable = new Runnable() {
            public void run() {
                svContent.smoothScrollTo(0, temp_y);
                temp_y -= 20;
                if (temp_y >= 0)
                    svContent.postDelayed(temp_runnable, 10);
            }
        };
        // Jumps to the bottom first, so the delayed runnable visibly scrolls back up to the top.
        svContent.scrollBy(0, temp_y);
        svContent.postInvalidate();
        svContent.postDelayed(temp_runnable, byDelay);
    }
}

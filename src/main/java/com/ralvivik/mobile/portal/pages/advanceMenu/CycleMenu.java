/*
 * Builds a home screen with today's prayer times, the date in three calendars and a ring of group
 * items laid along a circular arc. init fills the time and date views first. It then creates an
 * icon-and-title item for each group in MobileSettings, places it with Calculate3DPosition at
 * 30-degree steps and adds it to the CycleMenuAbsoluteLayout. The leftmost item is highlighted and
 * its services are listed, and tapping any item lists that group's services through
 * displayServices. The page, settings and calcDiameter fields are set in init and read by the
 * other methods.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import sama.framework.utils.Point;
import sama.framework.utils.SamaUtils;

public class CycleMenu {
    public static final int PORTLET_WIDTH = AppViewer.getPortletWidth();
    public static final int PORTLET_FULL_HEIGHT = AppViewer.getPortletFullHeight();
    /**
     * Equals the full portlet height; the menu container is made half of it wide, and calcDiameter
     * is 1.07 times it.
     */
    public int diameter;
    private FirstPage page;
    /**
     * Tilt of the arc; since the sine of PI/2 is 1, Calc3dPosAsDiameter adds the full depth z to
     * y.
     */
    float mTheta = (float)(Math.PI /2);
    /**
     * Stays 0 until init sets it, and a diameter of 0 puts every point at (PORTLET_WIDTH,
     * -PORTLET_FULL_HEIGHT).
     */
    private int calcDiameter;
    private MobileSettings settings;

    public void init(FirstPage firstPage) {
        // settings, page and the content view must be set in this order before initOghateSharee,
        // which reads settings and looks views up in the layout.
        this.settings = MobileSettings.getInstance();
        page = firstPage;
        page.setContentView(R.layout.main_cycle);
        initOghateSharee();
        Date persianDate = PersianCalendar.getToday();
        Date ghamariDate = NegarIslamicDate.jalaliToIslamic(persianDate);
        Calendar calendar=Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to match the month - 1 indexing that
        // initDate uses.
        Date miladiDate = new Date(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
        initDate(persianDate,ghamariDate,miladiDate);

        CycleMenuAbsoluteLayout alMenu = (CycleMenuAbsoluteLayout) page.findViewById(R.id.alMenu);
        alMenu.setBackgroundDrawable(new BitmapDrawable(ImageUtils.getBitmapFromAsset("mba/circle.png", ImageUtils._AssetManager)));

        TextView selectedTextView = null;
        ImageView selectedImageView = null;
        int selectedIconId = 0;
        float angleOffset = 0.0f;
        diameter = (int)(PORTLET_FULL_HEIGHT * 1.00f);
        int firstGroupId = -1;
        int size = settings.groupItems.size();


        // Icons and title cells are squares of one eighth of the full height, e.g. 100 px for a
        // height of 800.
        int w=PORTLET_FULL_HEIGHT/8;
        int h=w;

        // Every item's x is shifted left by 8% of the diameter, e.g. -64 for 800.
        int lMarin = - (int) ((float) diameter * 0.08);

        // The params object is changed in place to make the menu container half the diameter wide.
        final RelativeLayout.LayoutParams layoutMenu = (RelativeLayout.LayoutParams)alMenu.getLayoutParams();
        layoutMenu.width = (int)(diameter / 2);
        int minX = Integer.MAX_VALUE;
        // Hands the layout the starting angle and this menu for its dispatchDraw; the redraw is
        // posted rather than run here.
        alMenu.postInvalidate((int)angleOffset,this);

        // With a height of 800 this gives 856, so the arc radius is 428.
        calcDiameter = (int)((float)diameter * 1.07);
        for (int i = 0; i < size; i++) {
            GroupItem groupItem = settings.groupItems.elementAt(i);
            String iconId="i" + String.valueOf(groupItem._GroupId);
            Point p = Calculate3DPosition(angleOffset);
            // Worked example for height 800 (radius 428, h 100, lMarin -64): angle 0 gives raw (W,
            // -800), so y = 800 - 100 + 53 = 753 and x = W - 64; angle 30 gives raw y -742, so y =
            // 695 and x = W - 214 - 64.
            p.x=Math.abs(p.x)+lMarin;
            p.y=Math.abs(p.y)-h+PORTLET_FULL_HEIGHT/15;
            final AbsoluteLayout.LayoutParams la = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, p.x, p.y);
            // Vertical container holding the group's icon above its title.
            ItemDrawer itemDrawer = new ItemDrawer(page,(int)angleOffset) ;
            itemDrawer.setGravity(Gravity.CENTER);
            itemDrawer.setOrientation(LinearLayout.VERTICAL);

            ImageView iv = new ImageView(page);
            // The group id is kept as the tag and read back as an Integer by the click listener.
            iv.setTag(groupItem._GroupId);
            LinearLayout.LayoutParams layoutItem;
            layoutItem = new LinearLayout.LayoutParams(w, h);
            layoutItem.gravity = Gravity.CENTER;
            iv.setLayoutParams(layoutItem);
            // Unselected items use the "_hi" icon; the selected one is switched to the plain icon
            // after the loop.
            final Bitmap bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + "_hi.png", ImageUtils._AssetManager);
            {
                iv.setBackgroundDrawable(new BitmapDrawable(bmp));
                iv.setLayoutParams(layoutItem);
            }
            itemDrawer.addView(iv);

            TextView tv = new TextView(page);
            layoutItem = new LinearLayout.LayoutParams(w, h);
            layoutItem.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            tv.setLayoutParams(layoutItem);
            tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tv.setTag(groupItem._GroupId);
            tv.setText(groupItem._Title);
            tv.setTextColor(0xFF260101);
            View.OnClickListener lisl = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Views without a tag are ignored.
                    if (view == null || view.getTag() == null) return;
                    int catId = (Integer) view.getTag();
                    displayServices(catId);
                }
            };
            iv.setOnClickListener(lisl);
            tv.setOnClickListener(lisl);
            itemDrawer.addView(tv);

            alMenu.addView(itemDrawer,la);
            // the leftmost item becomes the selected group
            if (p.x < minX) {
                // The strict comparison keeps the earliest item on a tie; with x = W -
                // r*sin(angle), the smallest x falls at the angle nearest 90 degrees among those
                // below 180.
                minX = p.x;
                selectedImageView = iv;
                selectedTextView = tv;
                selectedIconId = groupItem._GroupId;
            }
            if (firstGroupId < 0) firstGroupId = groupItem._GroupId;
            // Items start at 0 degrees and are spaced 30 degrees apart.
            angleOffset += 30.0f;

        }
        // Null only when there are no groups; then nothing is highlighted and no services are
        // listed.
        if (selectedTextView != null) {
            final Bitmap bmp = ImageUtils.getBitmapFromAsset("mba/i" + selectedIconId + ".png", ImageUtils._AssetManager);
            {
                selectedImageView.setBackgroundDrawable(new BitmapDrawable(bmp));
                selectedTextView.setTextColor(0xFFffffff);
                // If this group has exactly one service, displayServices opens it at once instead
                // of listing it.
                displayServices(selectedIconId);
            }
        }
    }

    /**
     * Writes the three dates into their views; the Gregorian line is the day, the English month
     * name from gMonthsEng at month - 1, and the year.
     */
    private void initDate(Date persianDate, Date ghamariDate, Date miladiDate) {
        TextView textviewjalaliDate=(TextView)page.findViewById(R.id.txt_tarikheShamsi);
        TextView textviewIslamicDate=(TextView)page.findViewById(R.id.txt_tarikheGhamari);
        TextView textviewGregorianDate=(TextView)page.findViewById(R.id.txt_tarikheMiladi);
        textviewjalaliDate.setTypeface(FontManager.getTypefaceHAmir(page));
        textviewIslamicDate.setTypeface(FontManager.getTypefaceSZARBD(page));
        textviewjalaliDate.setText(persianDate.toString());
        setIslamicDate(ghamariDate);
        String miladi=String.valueOf(SamaUtils.toInt32(miladiDate.getDay99()))+" "+DateUtils.gMonthsEng[Integer.parseInt(miladiDate.getMonth99())-1]+" "+miladiDate.getYear99().toString();
        textviewGregorianDate.setText(miladi);
    }

    /**
     * Looks the view up again and skips the write if it is missing; the month name comes from
     * DateUtils.iMonths at month - 1.
     */
    private void setIslamicDate(Date ghamariDate) {
        TextView textviewIslamicDate=(TextView)page.findViewById(R.id.txt_tarikheGhamari);
        if (textviewIslamicDate!=null) {
            String ghamari = ghamariDate.getDay99() + " " + DateUtils.iMonths[Integer.parseInt(ghamariDate.getMonth99()) - 1] + " " + ghamariDate.getYear99().toString();
            textviewIslamicDate.setText(ghamari);
        }
    }

    /**
     * Fills four views from fields time1, time2, time3 and time5 of the PrayTimes result for
     * today's Persian date, all in one typeface and in the menu's date-time color.
     */
    private void initOghateSharee() {
        Date persianDate = PersianCalendar.getToday();
        TextView textviewAzaneSobh=(TextView)page.findViewById(R.id.txt_azaneSobh);
        TextView textviewTolueAftab=(TextView)page.findViewById(R.id.txt_tolueAftab);
        TextView textviewAzaneZohr=(TextView)page.findViewById(R.id.txt_azaneZohr);
        TextView textviewAzaneMaghreb=(TextView)page.findViewById(R.id.txt_azaneMaghreb);
        textviewAzaneSobh.setTypeface(FontManager.getTypefaceHYekanB(page));
        textviewAzaneZohr.setTypeface(FontManager.getTypefaceHYekanB(page));
        textviewTolueAftab.setTypeface(FontManager.getTypefaceHYekanB(page));
        textviewAzaneMaghreb.setTypeface(FontManager.getTypefaceHYekanB(page));
        // getTimes is called once per view with the same date.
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
     * With exactly one service it runs showService and returns, leaving the panel as it was.
     * Otherwise it rebuilds llServices with one square icon per service, tagged with its item so a
     * tap shows it. With no services the panel is only cleared.
     */
    private void displayServices(int catId)
    {
        DBAdapterPortal dbPortal = new DBAdapterPortal();
        Vector<MobileServiceItem> items = dbPortal.fetchServicesListItems(catId);
        int len = items.size();
        if (len == 1) {
            items.elementAt(0).showService();
            return;
        }
        LinearLayout llServices = (LinearLayout) page.findViewById(R.id.llServices);
        // Clearing first stops icons of a previously shown group from piling up.
        llServices.removeAllViews();
        int w = PORTLET_FULL_HEIGHT / 8;
        for(int i=0; i < len; i++) {
            MobileServiceItem item = items.elementAt(i);
            Image img = item.getImage();
            ImageView iv = new ImageView(page);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
            iv.setLayoutParams(lp);
            iv.setBackgroundDrawable(new BitmapDrawable(img.getBitmap()));
            iv.setTag(item);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobileServiceItem item = (MobileServiceItem) v.getTag();
                    item.showService();
                }
            });
            llServices.addView(iv) ;
        }

        // pad an odd count with an empty cell
        if (len % 2 == 1) {
            // E.g. 3 services get a fourth blank square without a listener, so the panel holds an
            // even number of cells.
            ImageView iv = new ImageView(page);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
            iv.setLayoutParams(lp);
            llServices.addView(iv) ;
        }
    }

    /**
     * Uses calcDiameter, so it depends on init having set that field.
     */
    public Point Calculate3DPosition(float alphaAng) {
        return Calc3dPosAsDiameter(alphaAng, calcDiameter);
    }

    /**
     * Degrees become radians and r = diameter / 2, giving x = PORTLET_WIDTH - r*sin, depth z =
     * r*(1 - cos) and y = -PORTLET_FULL_HEIGHT + z*sin(mTheta). With r = 428, 90 degrees gives
     * (PORTLET_WIDTH - 428, 428 - PORTLET_FULL_HEIGHT); the int casts truncate toward zero.
     */
    public Point Calc3dPosAsDiameter(float alphaAng, int diameter) {
        float theta = alphaAng * (float)(Math.PI / 180);
        int w = diameter / 2;
        float x = -(w * FloatMath.sin(theta))+ PORTLET_WIDTH;
        float z = w * (1.0f - FloatMath.cos(theta));
        float y = -PORTLET_FULL_HEIGHT + z * FloatMath.sin(mTheta);
        return new Point((int)x, (int)y);
    }

    /**
     * Keeps the angle its item was placed at and draws like a plain LinearLayout.
     */
    private class ItemDrawer extends LinearLayout {
        private final int angle;

        public ItemDrawer(Context context, int angle) {
            super(context);
            this.angle = angle;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
        }
    }
}

/*
 * Shows a dialog built from a design profile in which the user picks one item from a scrollable
 * list of radio buttons, one row per ShowDialogRadioListItem. The constructor sets and fills the
 * profile layout. onCreate finds the edit, OK, cancel and text elements among the profile's
 * children, builds the rows inside the edit element's LinearLayout, and styles each button and
 * label after the text element. Each row's button is stored in radioList at the same index as its
 * item and is tagged with that index. Click handlers use the tag to map a button back to its item,
 * store it in selectedIndex and value, and uncheck the rest. OK and cancel only forward to events.
 */
package com.ralvivik.mobile.portal.utils.menucommand;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;

import exir.designProfile.ExirProfileElement;
import exir.designProfile.ExirProfileManager;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.dialog.ShowDialogEvents;
import sama.framework.app.dialog.ShowDialogRadioListItem;
import sama.framework.utils.SamaUtils;

public class ShowDialogRadioList extends Dialog implements View.OnClickListener {
    /**
     * Assigned by every constructor. Because it is static, all instances share it, so each dialog
     * uses the most recently passed portlet.
     */
    private static Portlet page;
    /**
     * Holds the row buttons in item order, so index i here and in radioListItems refer to the same
     * entry.
     */
    Vector<RadioButton> radioList = new Vector<RadioButton>();
    public ShowDialogEvents events;
    /**
     * The value field of the currently selected item. It is set at the end of onCreate and on
     * every selection.
     */
    public int value;
    /**
     * Index into radioListItems. While onCreate builds the rows, -1 means no item has matched
     * defaultValue yet.
     */
    private int selectedIndex;
    private final String profile;
    private final Vector radioListItems;
    private final Object params;
    private final String editElement;
    private final String okElement;
    private final String cancelElement;
    private final String textElement;
    private final int defaultValue;

    public ShowDialogRadioList(Portlet context, String profile, Vector radioListItems, Object params, String editElement, String okElement, String cancelElement, String textElement, int defaultValue) {
        super(context);

        page = context;
        this.profile = profile;
        this.radioListItems = radioListItems;
        this.params = params;
        this.editElement = editElement;
        this.okElement = okElement;
        this.cancelElement = cancelElement;
        this.textElement = textElement;
        this.defaultValue = defaultValue;

        getWindow();
        // requestWindowFeature must run before setContentView, and Android throws otherwise.
        // Dropping the title leaves only the profile layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A ColorDrawable of 0 is fully transparent, so only the profile's layout is drawn,
        // without the default dialog background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(R.layout.dialog_show_radiolist);
        LinearLayout list = (LinearLayout) findViewById(R.id.dialogShowRadioList);
        page.masterPage.androidFillProfile(profile, list, params, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ExirProfileElement profileEl = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(profile);

        ExirProfileElement contentElement = (ExirProfileElement) profileEl.findInChild(editElement);
        LinearLayout list = (LinearLayout) contentElement.defineObject;

        ExirProfileElement okProfileEl = (ExirProfileElement) profileEl.findInChild(okElement);
        TextView btnOk = (TextView) okProfileEl.defineObject;
        View.OnClickListener btnOk_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (events != null)
                    events.onOK();
            }
        };
        btnOk.setOnClickListener(btnOk_click);

        ExirProfileElement cancelProfileEl = (ExirProfileElement) profileEl.findInChild(cancelElement);
        TextView btnCancel = (TextView) cancelProfileEl.defineObject;
        View.OnClickListener btnCancel_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (events != null)
                    events.onCancel();
            }
        };
        btnCancel.setOnClickListener(btnCancel_click);
        ExirProfileElement textProfileEl = (ExirProfileElement) profileEl.findInChild(textElement);
        // The text element serves only as a style template: its padding, typeface, colors and text
        // size are copied onto every button and label.
        TextView tElement = (TextView) textProfileEl.defineObject;

        // The rows go into one vertical LinearLayout inside a ScrollView, because a ScrollView
        // takes exactly one child. Long lists then scroll within the edit element.
        ScrollView scrollView = new ScrollView(page);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(lp);

        LinearLayout lvItems = new LinearLayout(page);
        lvItems.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        lvItems.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams itemsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lvItems.setLayoutParams(itemsLp);
        scrollView.addView(lvItems);
        selectedIndex = -1;
        list.addView(scrollView);
        list.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        for (int i = 0; i < radioListItems.size(); i++) {
            ShowDialogRadioListItem listItem = (ShowDialogRadioListItem) radioListItems.get(i);
            // Each button sits in its own row layout rather than in a shared RadioGroup, so
            // Android does not uncheck the others. The click handlers do that by hand.
            LinearLayout ll = new LinearLayout(page);
            LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpp.topMargin = 0;
            lpp.bottomMargin = 0;
            lpp.leftMargin = 0;
            lpp.rightMargin = 0;

            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setLayoutParams(lpp);
            ll.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            RadioButton item;
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            item = new RadioButton(page);
            radioList.add(item);
            item.setId(2);
            llp.setMargins(5, 0, 10, 0);
            llp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            item.setLayoutParams(llp);
            item.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            item.setOnClickListener(this);
            // The tag is the item's index, which both click handlers read back to find the item.
            item.setTag(i);

            // Only a positive defaultValue preselects an item. With 0 or less, or with no match,
            // the first item is chosen after the loop. If several items carry the default value,
            // each is checked and selectedIndex ends on the last.
            if (defaultValue > 0 && listItem.value == defaultValue) {
                selectedIndex = i;
                item.setChecked(true);
            }


            item.setPadding(tElement.getPaddingLeft(), tElement.getPaddingTop(), tElement.getPaddingRight(), tElement.getPaddingBottom());
            item.setTypeface(tElement.getTypeface());
            item.setTextColor(tElement.getTextColors());

            ll.addView(item);

            TextView lbl = new TextView(page);
            lbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is child 0 of the label's row, added just before the label.
                    LinearLayout ll = (LinearLayout) v.getParent();
                    RadioButton rb = (RadioButton) ll.getChildAt(0);
                    rb.setChecked(!rb.isChecked());
                    // Example: tapping the third label sets selectedIndex to 2 and value to that
                    // item's value, then unchecks buttons 0, 1 and 3 onward.
                    selectedIndex = (Integer) rb.getTag();
                    value = ((ShowDialogRadioListItem)radioListItems.get(selectedIndex)).value;
                    for(int j=0; j<radioListItems.size(); j++)
                    {
                        if (j!= selectedIndex) {
                            RadioButton rbOther = radioList.elementAt(j);
                            rbOther.setChecked(false);
                        }
                    }
                }
            });

            lbl.setTextColor(tElement.getTextColors());

            lbl.setTypeface(tElement.getTypeface());
            lbl.setText(listItem.title);
            // getTextSize returns pixels and is applied as pixels, so the label matches the text
            // element's size.
            lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, tElement.getTextSize());

            LinearLayout.LayoutParams lpCbx = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpCbx.setMargins(0, 0, SamaUtils.dpToPX(5), 0);
            lbl.setLayoutParams(lpCbx);

            ll.addView(lbl);


            lvItems.addView(ll);

        }
        // Falls back to the first item. The size check keeps an empty list from failing here.
        if (selectedIndex < 0) {
            selectedIndex = 0;
            if (radioList.size() > 0)
                radioList.elementAt(0).setChecked(true);
        }

        // The list must hold at least one item: with none, get(0) throws
        // ArrayIndexOutOfBoundsException.
        value = ((ShowDialogRadioListItem)radioListItems.get(selectedIndex)).value;
    }

    /**
     * Returns a listener for a row whose radio button is its child 1, or otherwise its child 2. It
     * checks that button and hands it to onClick, so selection state updates the same way as after
     * a direct tap.
     */
    private View.OnClickListener getTextItemSelect() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                LinearLayout lv = (LinearLayout) v.getParent();
                View item, vItem = lv.getChildAt(1);
                // This is an exact class comparison, so a RadioButton subclass at child 1 does not
                // match and child 2 is used instead.
                if (vItem.getClass() == RadioButton.class)
                    item = (RadioButton) vItem;
                else
                    item = (RadioButton) lv.getChildAt(2);
                if (item != null) {
                    ((RadioButton) item).setChecked(true);
                    ShowDialogRadioList.this.onClick(item);
                }
            }
        };
    }

    /**
     * Sizes the view to percent of the shorter portlet side while keeping the background bitmap's
     * aspect ratio. Example: a shorter side of 720, percent 0.5 and a 200 by 100 bitmap give scale
     * 1.8, so the view becomes 360 by 180. The background must be a BitmapDrawable, or the cast
     * fails.
     */
    private void resetImageView(float percent, ImageView iv) {

        Bitmap bg = ((BitmapDrawable) iv.getBackground()).getBitmap();

        int width = bg.getWidth();
        float scale = getOrientationWidth() * percent / width;


        iv.getLayoutParams().width = (int) (width * scale);

        int bgHeight = bg.getHeight();

        iv.getLayoutParams().height = (int) (bgHeight * scale);

    }

    // The smaller of the portlet's full height and width.
    private int getOrientationWidth() {
        int x1 = AppViewer.getPortletFullHeight();
        int y1 = AppViewer.getPortletWidth();
        return y1 <= x1 ? y1 : x1;
    }

    /**
     * Called for taps on a radio button, whose tag gives its index. The tap has already checked
     * that button, so only the others are unchecked here.
     */
    public void onClick(View v) {

        RadioButton rb = (RadioButton) v;
        selectedIndex = (Integer) rb.getTag();
        value = ((ShowDialogRadioListItem)radioListItems.get(selectedIndex)).value;
        for(int i=0; i<radioListItems.size(); i++)
        {
            if (i!= selectedIndex) {
                RadioButton rbOther = radioList.elementAt(i);
                rbOther.setChecked(false);
            }
        }

    }

    /**
     * Until this is called, the OK and cancel buttons do nothing, because both handlers skip a
     * null events.
     */
    public void setEvents(ShowDialogEvents events) {
        this.events = events;
    }
}

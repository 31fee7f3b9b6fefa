/*
 * Builds a dialog from a design profile, then in onCreate replaces the content of one profile
 * element with two wheel pickers. One wheel lists the data source titles; the other lists 1..N
 * from the chosen row's count field. Wheel listeners keep the public selectedIndex and
 * selectedCountIndex up to date as zero-based positions. While the title wheel is being dragged,
 * its change events are ignored, and the count wheel is rebuilt once the drag ends. From the first
 * finished drag onward, defaultCount is -1, so later count wheels start at their first item.
 */
package com.ralvivik.mobile.portal.utils.menucommand;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.designProfile.ExirProfileElement;
import exir.designProfile.ExirProfileManager;
import exir.language.LanguageManager;
import exir.variableManager.ExirLocalVariableProvidor;

import java.util.Enumeration;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;

public class AdvanceMenuCenterDialogList extends Dialog {

    private final Portlet page;
    private final ExirDataSource items;
    private final String countField;
    private final String titleField;
    private final ExirCommandRunner commandRunner;
    /**
     * Both public fields hold zero-based wheel positions. On the count wheel, item "1" is position
     * 0, unlike the 1-based count in AdvanceMenuCenterDialog.
     */
    public int selectedIndex;
    public int selectedCountIndex;
    private Typeface defaultTypeface;
    /**
     * Set only by the title wheel's scroll listener. While it is true, both wheels' change
     * listeners skip their updates.
     */
    private boolean scrolling = false;
    private final String profile;
    private final String editElement;
    /**
     * defaultIndex is the starting title position; a negative value means none was given.
     * defaultCount sets the count wheel position in every updateLeft call until it is set to -1.
     */
    private int defaultIndex;
    private int defaultCount;

    public AdvanceMenuCenterDialogList(Portlet context, ExirDataSource items, String profile, String editElement, String countField, String titleField,
                                       ExirCommandRunner commandRunner, ExirLocalVariableProvidor params, int defaultIndex, int defaultCount) {
        super(context);
        this.profile = profile;
        this.editElement = editElement;
        this.defaultIndex = defaultIndex;
        this.defaultCount = defaultCount;
        // This static field is changed for the whole class, so it affects every wheel text adapter
        // created afterwards, not only the ones in this dialog.
        AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE= 15;
        page = context;
        this.items = items;
        this.countField = countField;
        this.titleField = titleField;
        this.commandRunner = commandRunner;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the profile layout show.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_show_modal);
        LinearLayout dialogShowModal= (LinearLayout) findViewById(R.id.dialogShowModal);
        // masterPage fills the dialogShowModal layout from the named profile, using params.
        page.masterPage.androidFillProfile(profile,dialogShowModal,params,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = page.getLayoutInflater();
        // The wheel layout is inflated without a parent. It becomes the only child of the edit
        // element's view.
        View row = inflater.inflate(R.layout.wheelmenu_center2, null);

        ExirProfileElement profileEl = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(this.profile);
        ExirProfileElement contentElement = (ExirProfileElement) profileEl.findInChild(this.editElement);
        // The edit element's defineObject must be a LinearLayout, or this cast fails.
        LinearLayout btnDefineObject = (LinearLayout) contentElement.defineObject;
        btnDefineObject.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int shadowColor = 0;
        // The first existing child is treated as a TextView, and its typeface is saved before the
        // children are removed so both wheels match the profile's text style.
        if (btnDefineObject.getChildCount() > 0) {
            TextView tvStyle = (TextView) btnDefineObject.getChildAt(0);
            defaultTypeface = tvStyle.getTypeface();
        }
        btnDefineObject.removeAllViews();
        btnDefineObject.addView(row);


        WheelView lvCenterMenuRight = (WheelView) row.findViewById(R.id.lvCenterMenuRight);
        // The title wheel shows 3 rows at a time; the count wheel shows 5.
        lvCenterMenuRight.setVisibleItems(3);
        if (shadowColor != 0) {
            lvCenterMenuRight.setShadowColor(shadowColor, shadowColor, shadowColor);
        }
        TitleAdapter viewAdapter = new TitleAdapter(page);
        lvCenterMenuRight.setViewAdapter(viewAdapter);
        WheelView lvCenterMenuLeft = (WheelView) row.findViewById(R.id.lvCenterMenuLeft);
        if (shadowColor != 0) {
            lvCenterMenuLeft.setShadowColor(shadowColor, shadowColor, shadowColor);
        }
        if (defaultTypeface != null) {
            viewAdapter.defaultTypeface = defaultTypeface;
        }
        lvCenterMenuLeft.setVisibleItems(5);
        // Records the count position only when the title wheel is not being dragged.
        lvCenterMenuLeft.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    selectedCountIndex = newValue;
                }
            }
        });
        // Changes made without a drag, such as setCurrentItem calls, update the title position and
        // rebuild the count wheel at once. During a drag, this waits for onScrollingFinished.
        lvCenterMenuRight.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    selectedIndex = newValue;
                    updateLeft(lvCenterMenuLeft, newValue);

                }

            }
        });
        lvCenterMenuRight.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Reads the final title position, sets defaultCount to -1 so the rebuilt count
                // wheel starts at position 0, and then rebuilds that wheel.
                scrolling = false;
                selectedIndex = lvCenterMenuRight.getCurrentItem();
                defaultCount=-1;
                updateLeft(lvCenterMenuLeft, selectedIndex);
            }

        });
        // Without a default, the title wheel starts on the second item, not the first. The left
        // wheel is then filled from whichever item is current.
        if (defaultIndex >= 0) {
            lvCenterMenuRight.setCurrentItem(defaultIndex);
        } else {
            lvCenterMenuRight.setCurrentItem(1);
        }
        // The position is read back from the wheel, so selectedIndex holds what the wheel reports
        // rather than the requested value.
        selectedIndex = lvCenterMenuRight.getCurrentItem();
        // Fills the count wheel for the first title before the user moves anything.
        updateLeft(lvCenterMenuLeft, selectedIndex);

    }

    /**
     * Builds a fresh count adapter for the given row, keeps the profile typeface, and positions
     * the wheel. For example, defaultCount 2 on a row whose count is 5 starts the wheel on "3";
     * once defaultCount is -1, the wheel starts on "1".
     */
    private void updateLeft(WheelView wheel, int index) {
        String[] countArr = getCountAdapter(items, index);
        CountAdapter adapter = new CountAdapter(page, countArr);
        if (defaultTypeface != null) {
            adapter.defaultTypeface = defaultTypeface;
        }
        wheel.setViewAdapter(adapter);
        if (defaultCount >= 0) {
            wheel.setCurrentItem(defaultCount);
        } else {
            wheel.setCurrentItem(0);
        }
    }

    /**
     * Walks the rows up to the i-th and parses its count field, with 1 passed to toInt32 as the
     * fallback; if i is past the end, the count stays 1. It returns "1".."count", so a value of
     * "3" gives ["1","2","3"].
     */
    private String[] getCountAdapter(ExirDataSource dataSource, int i) {
        int countIndex = dataSource.getFieldIndex(countField);
        int idx = 0;
        int count = 1;
        for (Enumeration en = dataSource.getEnumerator(); en.hasMoreElements(); ) {
            ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
            if (idx == i) {
                count = SamaUtils.toInt32(row.getFieldValue(countIndex), 1);
                break;
            }
            idx++;
        }
        String[] strArr = new String[count];
        for (int j = 0; j < count; j++) {
            strArr[j] = String.valueOf(j + 1);
        }
        return strArr;
    }

    /**
     * Supplies the count wheel from a fixed string array; the number of items is the array length.
     */
    private class CountAdapter extends AbstractWheelTextAdapter {
        String[] countArr;

        protected CountAdapter(Context context, String[] countArr) {
            super(context, R.layout.wheelmenu_right_item, 0);
            this.countArr = countArr;
            setItemTextResource(R.id.menu_title_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return countArr.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // In a right-to-left language the digits are converted by SamaUtils.toHindiNumbers;
            // otherwise the text is shown as is. Only the displayed text changes, and the stored
            // selections remain positions.
            return LanguageManager.getInstance().langIsRightToleft() ? SamaUtils.toHindiNumbers(countArr[index]) : countArr[index];
        }
    }

    /**
     * The titles are copied into an array once, when the adapter is built. Later changes to the
     * data source do not reach the wheel.
     */
    private class TitleAdapter extends AbstractWheelTextAdapter {
        private String[] rightItems;

        protected TitleAdapter(Context context) {
            super(context, R.layout.wheelmenu_center_item, 0);
            rightItems = getListAdapter(items);
            setItemTextResource(R.id.menu_title_name);
        }

        /**
         * Rows are read in enumeration order into an array sized by getRowsCount, so wheel
         * positions line up with the row indexes that getCountAdapter uses.
         */
        private String[] getListAdapter(ExirDataSource dataSource) {
            String[] strArr = new String[dataSource.getRowsCount()];
            int nameIndex = dataSource.getFieldIndex(titleField);
            int idx = 0;
            for (Enumeration en1 = dataSource.getEnumerator(); en1.hasMoreElements(); ) {
                ExirDataSourceRow row = (ExirDataSourceRow) en1.nextElement();
                strArr[idx] = row.getFieldValue(nameIndex);
                idx++;
            }
            return strArr;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return rightItems.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return rightItems[index];
        }
    }

    /**
     * Cancels the dialog, then calls finalize and prints any Throwable it raises.
     */
    private void close() {
        cancel();
        try {
            finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}

/*
 * Shows the rows of a data source as a list of titles and, when a count field is set, a second
 * list of quantities 1..N for the chosen row. Tapping a title rebuilds the quantity list from that
 * row's count value and resets the quantity choice. Tapping a quantity records its 1-based value.
 * OK writes the title position and quantity into the command runner variables named by the
 * "selectedIndex" and "selectedCountIndex" entries of params, then raises callSignall and closes.
 * Cancel only closes. Colors, fonts and sizes come from the MobileSettings default theme.
 */
package com.ralvivik.mobile.portal.utils.menucommand;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;

import java.util.Enumeration;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.graphics.DrawableGradient;
import sama.framework.utils.SamaUtils;

public class AdvanceMenuCenterDialog extends Dialog implements View.OnClickListener {

    private final Portlet page;
    private final ExirDataSource items;
    private final String countField;
    private final String titleField;
    private final ExirCommandRunner commandRunner;
    private final String callSignall;
    private final ExirLocalVariableProvidor params;
    /**
     * Zero-based position of the last tapped title. It stays 0 if no title is tapped, so OK then
     * reports the first row.
     */
    private int selectedIndex;
    /**
     * 1-based quantity from the left list. It is 0 when no quantity has been tapped since the
     * dialog opened or since the title last changed.
     */
    protected int selectedCountIndex;
    /**
     * The rows currently highlighted in each list are kept so the next tap can clear their
     * backgrounds before marking the new row.
     */
    protected View selectedCountView;
    protected View selectedTitleView;
    private ListView lvCenterMenuRight;
    private ListView lvCenterMenuLeft;

    public AdvanceMenuCenterDialog(Portlet context, ExirDataSource items, String caption, String countField, String titleField, ExirCommandRunner commandRunner, String callSignall, ExirLocalVariableProvidor params) {
        super(context);
        page = context;
        this.items = items;
        this.countField = countField;
        this.titleField = titleField;
        this.commandRunner = commandRunner;
        this.callSignall = callSignall;
        this.params = params;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.menu_center);
        RelativeLayout rlMenuCenter = (RelativeLayout) findViewById(R.id.rlMenuCenter);
        MobileSettings se = MobileSettings.getInstance();
        // The mask keeps the RGB bytes and ANDs the alpha byte with 0x99. For example, an opaque
        // 0xFF336699 becomes 0x99336699, which is about 60% opaque.
        rlMenuCenter.setBackgroundColor(se.defaultTheme._MenuBackColorLow & 0x99ffffff);
        TextView tvCenterMenuHead = (TextView) findViewById(R.id.tvCenterMenuHead);
        tvCenterMenuHead.setText(caption);
        // Each button is a third of the portlet width wide.
        int w = AppViewer.getPortletWidth() / 3;
        String fPath = "fonts/" + MobileSettings.getInstance().defaultTheme._AndroidTitleFont;
        Typeface textFont = SamaUtils.getFont(page.getAssets(), fPath);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setWidth(w);
        btnCancel.setOnClickListener(this);
        btnCancel.setTypeface(textFont);
        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setWidth(w);
        btnOk.setOnClickListener(this);
        btnOk.setTypeface(textFont);

        lvCenterMenuRight = (ListView) findViewById(R.id.lvCenterMenuRight);
        lvCenterMenuRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // getChildCount covers only the rows currently laid out, so this loop clears every
                // visible highlight before a new one is set.
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = parent.getChildAt(i);
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                // Highlighting and the quantity rebuild happen only when a count field is
                // configured. Without one, only selectedIndex changes.
                if (countField != null && countField.length() > 0) {
                    // The quantity list is rebuilt for the newly chosen row. selectedCountIndex
                    // goes back to 0 until the user taps the left list again.
                    lvCenterMenuLeft.setAdapter(getCountAdapter(AdvanceMenuCenterDialog.this.items, position));
                    selectedCountIndex = 0;
                    selectedCountView = null;
                    // setSelection only moves the list; no count or quantity value is read from
                    // it.
                    lvCenterMenuRight.setSelection(position);
                    if (selectedTitleView != null)
                        selectedTitleView.setBackgroundColor(Color.TRANSPARENT);
                    selectedTitleView = view;
                    view.setBackgroundResource(R.drawable.menu_item_selected);

                }
                selectedIndex = position;
            }
        });
        lvCenterMenuRight.setAdapter(getListAdapter(items));
        // The gradient repeats one theme color three times, which gives a flat selector color that
        // is then made partly transparent.
        lvCenterMenuRight.setSelector(new DrawableGradient(new int[]{se.defaultTheme._ListBackColor, se.defaultTheme._ListBackColor, se.defaultTheme._ListBackColor}, 0).SetTransparency(10));

        lvCenterMenuLeft = (ListView) findViewById(R.id.lvCenterMenuLeft);
        lvCenterMenuLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = parent.getChildAt(i);
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                // Positions are zero-based while the list shows "1".."N", so adding 1 makes the
                // stored value equal the displayed quantity. Tapping the third row, "3", stores 3.
                selectedCountIndex = position + 1;
                if (selectedCountView != null)
                    selectedCountView.setBackgroundColor(Color.TRANSPARENT);
                selectedCountView = view;
                view.setBackgroundResource(R.drawable.menu_item_selected);
            }
        });
        // Without a count field the quantity list is hidden. INVISIBLE still reserves its space in
        // the layout.
        if (countField != null && countField.length() > 0) {
            // The first quantity list is built for row 0, which matches the initial selectedIndex
            // of 0.
            lvCenterMenuLeft.setAdapter(getCountAdapter(items, 0));
        } else {
            lvCenterMenuLeft.setVisibility(View.INVISIBLE);
        }
        lvCenterMenuLeft.setSelector(new DrawableGradient(new int[]{se.defaultTheme._ListBackColor, se.defaultTheme._ListBackColor, se.defaultTheme._ListBackColor}, 0).SetTransparency(10));
        // The alpha is ANDed with 0xbb, so an opaque theme color ends up about 73% opaque.
        int bgColor = se.defaultTheme._MenuBackColorHi & 0xbbffffff;
        lvCenterMenuLeft.setBackgroundColor(bgColor);

    }

    /**
     * Walks the rows up to the i-th and reads its count field, with 1 passed to toInt32 as the
     * fallback. If i is past the last row, count stays 1. The result lists "1".."count": a row
     * value of "4" gives ["1","2","3","4"], and a value of "0" gives an empty list.
     */
    private ListAdapter getCountAdapter(ExirDataSource dataSource, int i) {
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
        return new ArrayAdapter<String>(page, android.R.layout.simple_list_item_1, strArr);
    }

    /**
     * The array is sized by getRowsCount and filled in enumeration order. List positions therefore
     * match the row indexes that getCountAdapter and selectedIndex use.
     */
    public ArrayAdapter<String> getListAdapter(ExirDataSource dataSource) {
        String[] strArr = new String[dataSource.getRowsCount()];
        int nameIndex = dataSource.getFieldIndex(titleField);
        int idx = 0;
        for (Enumeration en1 = dataSource.getEnumerator(); en1.hasMoreElements(); ) {
            ExirDataSourceRow row = (ExirDataSourceRow) en1.nextElement();
            strArr[idx] = row.getFieldValue(nameIndex);
            idx++;
        }
        return new ArrayAdapter<String>(page, android.R.layout.simple_list_item_1, strArr);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            ExirVariableValue selectedIndex;
            ExirVariableValue selectedCountIndex;
            // Both ints are wrapped as ExirVariableValue so the command runner can store them.
            selectedIndex = new ExirVariableValue(0);
            selectedCountIndex = new ExirVariableValue(0);
            selectedCountIndex.setIntValue(this.selectedCountIndex);
            selectedIndex.setIntValue(this.selectedIndex);
            // params maps the fixed keys to the real variable names, and the runner's parameter of
            // that name receives the value. Both values are set before the signal below, so
            // whatever handles the signal can already read them.
            commandRunner.getParamValue(params.getVariable("selectedIndex").getVariableName()).setValue(selectedIndex);
            commandRunner.getParamValue(params.getVariable("selectedCountIndex").getVariableName()).setValue(selectedCountIndex);
            {
                commandRunner.getAction().doSignal(callSignall);
                close();
            }
        } else if (v.getId() == R.id.btnCancel) {
            close();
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

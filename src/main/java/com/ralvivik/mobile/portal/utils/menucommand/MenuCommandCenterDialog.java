/*
 * Shows a Vector of MenuCommand objects in both lists of the menu_center layout, each through a
 * MenuCenterDialogArrayAdapter. A tap in either list stores its position in one shared
 * selectedIndex. OK passes the command at that position to the page's onOptionsItemSelected as an
 * AndroidMenuItem and leaves the dialog showing. Cancel dismisses it.
 */
package com.ralvivik.mobile.portal.utils.menucommand;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;

import exir.utils.ExirDebugger;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.MenuCommand;
import sama.framework.app.Portlet;
import sama.framework.app.utils.AndroidMenuItem;

public class MenuCommandCenterDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {


    private final Portlet page;
    private final Vector<?> items;
    /**
     * Both lists write this field, so the last tap in either list wins. It starts at 0, so OK with
     * no tap picks the first command.
     */
    private int selectedIndex;

    public MenuCommandCenterDialog(Portlet context, Vector<?> items, MenuCommand command) {
        super(context);
        page = context;
        this.items = items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_center);
        RelativeLayout rlMenuCenter = (RelativeLayout) findViewById(R.id.rlMenuCenter);
        // The background uses the theme's marquee color with no alpha masking.
        rlMenuCenter.setBackgroundColor(MobileSettings.getInstance().defaultTheme._MARQUEE_BACKCOLOR);

        TextView tvCenterMenuHead = (TextView) findViewById(R.id.tvCenterMenuHead);
        tvCenterMenuHead.setText(command.commandCaption);
        int w = AppViewer.getPortletWidth() / 3;
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setWidth(w);
        btnCancel.setOnClickListener(this);
        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setWidth(w);
        btnOk.setOnClickListener(this);

        ListView lv = (ListView) findViewById(R.id.lvCenterMenuRight);
        // Both lists share this dialog as their click listener, so a position from either one sets
        // the same selectedIndex.
        lv.setOnItemClickListener(this);
        lv.setAdapter(new MenuCenterDialogArrayAdapter(getContext(), items));

        ListView lv1 = (ListView) findViewById(R.id.lvCenterMenuLeft);
        lv1.setOnItemClickListener(this);
        lv1.setAdapter(new MenuCenterDialogArrayAdapter(getContext(), items));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            // A null command means the stored position is past the end of the vector; nothing is
            // dispatched then.
            MenuCommand command = getSelectedCmd();
            if (command != null) {
                ExirDebugger.println(">>> selected commandid : " + command.commandId);
                // Wrapping the command's id and caption as an AndroidMenuItem makes the page
                // handle it like an options-menu selection.
                page.onOptionsItemSelected(new AndroidMenuItem(command.commandId, command.commandCaption));
            }
        } else if (v.getId() == R.id.btnCancel) {
            cancel();
            try {
                finalize();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    private MenuCommand getSelectedCmd() {
        // Returns null when selectedIndex is at or past the vector's end, for example when the
        // vector is empty.
        return items.size() > selectedIndex ? (MenuCommand) items.elementAt(selectedIndex) : null;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        selectedIndex = position;
    }

}

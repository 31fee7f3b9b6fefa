/*
 * Builds each list row by hand from a Vector of MenuCommand objects. Each row is a RelativeLayout
 * holding one right-aligned TextView that shows the command caption.
 */
package com.ralvivik.mobile.portal.utils.menucommand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;

import java.util.Vector;

import sama.framework.app.MenuCommand;

public class AdvanceMenuDialogArrayAdapter extends ArrayAdapter<String> {
  private final Context context;
  private final Vector items;

  public AdvanceMenuDialogArrayAdapter(Context ctx , Vector items) { 
    // The String array only gives the adapter a count equal to the vector size; row text comes
    // from the vector in getView.
    super(ctx, R.layout.rowlayout, new String[items.size()]);
    this.context = ctx;
    this.items = items;
  }

  public View getView(int position, View convertView, ViewGroup parent) {

    // A new row is built on every call, and convertView is not reused.
    RelativeLayout rowView = new RelativeLayout(context);
    TextView tv = new TextView(context);
    // 5 is the value of Gravity.RIGHT.
    tv.setGravity(5);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    tv.setLayoutParams(lp);
    // Any element that is not a MenuCommand makes this cast throw.
    MenuCommand cmd = (MenuCommand) items.elementAt(position);
    tv.setText(cmd.commandCaption);
    rowView.addView(tv);

    return rowView;
  }
}

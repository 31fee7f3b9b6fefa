/*
 * Builds list rows from a Vector of MenuCommand objects; the row count follows the vector size.
 * Each row is a RelativeLayout with one right-aligned TextView. The text is a fixed string rather
 * than the command caption.
 */
package com.ralvivik.mobile.portal.utils.menucommand;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;

import java.util.Random;
import java.util.Vector;

import sama.framework.app.MenuCommand;

public class MenuCenterDialogArrayAdapter extends ArrayAdapter<String> {
  private final Context context;
  private final Vector items;

  public MenuCenterDialogArrayAdapter(Context ctx , Vector items) { 
    // The array of empty entries only sets the item count; getView does not read it.
    super(ctx, R.layout.rowlayout, new String[items.size()]);
    this.context = ctx;
    this.items = items;
  }

  public View getView(int position, View convertView, ViewGroup parent) {

    // Each call builds a new row, and convertView is not reused.
    RelativeLayout rowView = new RelativeLayout(context);
    TextView tv = new TextView(context);
    tv.setGravity(Gravity.RIGHT);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    tv.setLayoutParams(lp);
    // The element is still fetched and cast, so an element that is not a MenuCommand throws here.
    MenuCommand cmd = (MenuCommand) items.elementAt(position);
    tv.setText("sssss");
    // The color is a random int from 0 to 9999. Any such value has a zero alpha byte, so the
    // background is fully transparent.
    tv.setBackgroundColor(new Random().nextInt(10000));
    rowView.addView(tv);

    return rowView;
  }
}

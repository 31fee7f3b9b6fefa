// Stand-in for kankan.wheel.widget.adapters.AbstractWheelTextAdapter of the android-wheel library
// (not served by any registry), with the public defaultTypeface field the app sets: the members
// the app calls. Each item is the inflated item layout (or a plain TextView) showing
// getItemText(index).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    public static int DEFAULT_TEXT_SIZE = 24;

    public Typeface defaultTypeface;
    protected final Context context;
    private final int itemResource;
    private int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount())
            return null;
        View view = cachedView;
        if (view == null) {
            if (itemResource != 0)
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            else {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                view = tv;
            }
        }
        TextView text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource) : (TextView) view;
        text.setText(getItemText(index));
        text.setTextSize(DEFAULT_TEXT_SIZE);
        if (defaultTypeface != null)
            text.setTypeface(defaultTypeface);
        return view;
    }
}

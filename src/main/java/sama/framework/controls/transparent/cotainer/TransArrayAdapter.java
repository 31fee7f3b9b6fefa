package sama.framework.controls.transparent.cotainer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import android.AndroidStringDecoder;
import sama.framework.controls.transparent.TransparentTextBox;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.graphics.ImageUtils;

/**
 * Shows the items of a TransparentListview, one text row each, with the item's icon on the right
 * when the list shows icons. An item without a raw title shows its encoded title decoded.
 */
public class TransArrayAdapter extends ArrayAdapter<ListViewItem> {

    private final Activity context;
    private final TransparentListview names;

    public TransArrayAdapter(Activity context, TransparentListview names) {
        super(context, android.R.layout.simple_list_item_1);
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.getItemsCount();
    }

    @Override
    public ListViewItem getItem(int position) {
        return names.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ListViewItem item = getItem(position);
        row.setText(item.rawTitle != null ? item.rawTitle : AndroidStringDecoder.decodeString(item.getTitle()).toString());
        // Colours are stored without an alpha byte, so full alpha is forced as in GalleryArrayAdapter.
        row.setTextColor(TransparentListview.EmptyFontColor | 0xff000000);
        if (TransparentTextBox.labelFont != null && TransparentTextBox.labelFont.typeface != null)
            row.setTypeface(TransparentTextBox.labelFont.typeface);
        int pd = 10;
        row.setPadding(pd, pd, pd, pd);
        Bitmap icon = null;
        if (names.showIcons)
            icon = item.bmpIcon != null ? item.bmpIcon : ImageUtils.getBitmapFromAsset(item.getIconPath());
        row.setCompoundDrawablesWithIntrinsicBounds(null, null,
                icon == null ? null : new BitmapDrawable(context.getResources(), icon), null);
        row.setCompoundDrawablePadding(5);
        return row;
    }
}

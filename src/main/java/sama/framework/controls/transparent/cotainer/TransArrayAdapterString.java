package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import sama.framework.controls.transparent.TransparentTextBox;

/**
 * Spinner adapter over plain strings, drawn in the given text colour and the label font.
 */
public class TransArrayAdapterString extends ArrayAdapter<String> {

    private final int textColor;

    public TransArrayAdapterString(Context context, String[] items, int textColor) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Colours are stored without an alpha byte, so full alpha is forced as in GalleryArrayAdapter.
        this.textColor = textColor | 0xff000000;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return style(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return style(super.getDropDownView(position, convertView, parent));
    }

    private View style(View view) {
        TextView tv = (TextView) view;
        tv.setTextColor(textColor);
        if (TransparentTextBox.labelFont != null && TransparentTextBox.labelFont.typeface != null)
            tv.setTypeface(TransparentTextBox.labelFont.typeface);
        return tv;
    }
}

/*
 * Supplies rows for a settings list, each showing the text names[position] beside the drawable
 * resource icons[position], with the two lists matched by position.
 */
package com.ralvivik.tehranMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinor.utils.UnscaledBitmapLoader;

import java.util.ArrayList;

public class SettingsListViewAdapter extends ArrayAdapter<String> {
    private final Context context;
    private ArrayList<String> names;
    private ArrayList<Integer> icons;

    public SettingsListViewAdapter(Context context, ArrayList<String> names, ArrayList<Integer> icons) {

        super(context, R.layout.settings_list_row, names);
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.settings_list_row, parent, false);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.ivRow);
        TextView textView = (TextView) rowView.findViewById(R.id.tvRow);

        textView.setText(names.get(position));

        // The icon is decoded from its resource id through UnscaledBitmapLoader, then stretched by
        // FIT_XY to fill the ImageView's bounds.
        Bitmap bm = UnscaledBitmapLoader.decodeResource(this.context.getResources(), icons.get(position));
        imageView.setImageBitmap(bm);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);

        return rowView;
    }

    /**
     * Returns the same list object passed to the constructor, so changes made through it change
     * the adapter's data.
     */
    public  ArrayList<String> getNames(){
        return  names;
    }
}

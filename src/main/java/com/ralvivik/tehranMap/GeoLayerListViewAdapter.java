/*
 * Feeds the layer picker list: each row shows a layer's icon and a checkbox with its Persian name,
 * and checking or unchecking the box adds or removes that layer's English key in the shared
 * GeoLayers show list. The row position is used both as the layer id and as the index into the
 * icon list, so all three lists must keep the same order.
 */
package com.ralvivik.tehranMap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import java.util.ArrayList;

public class GeoLayerListViewAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final ArrayList<String> objects;
    private GeoLayers geoLayers;
    /**
     * The same icon list GeoLayers builds; entry i is the icon of the layer with id i.
     */
    ArrayList<Integer> myImageList;

    public GeoLayerListViewAdapter(Context context, ArrayList<String> objects, GeoLayers geoLayers) {
        super(context, R.layout.geo_layer_list_row, objects);
        this.context = context;
        this.objects = objects;
        this.geoLayers = geoLayers;
        myImageList =geoLayers.getLayerImages();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // The row position is taken as the layer id, so the adapter's string list must be in the
        // same order as GeoLayers' layers.
        final GeoObjectLayer layer = geoLayers.getLayerById(position);
        ViewHolder viewHolder;
        // Only a fresh row inflates the layout and caches its views in a ViewHolder; a recycled
        // row reuses the holder kept in its tag.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.geo_layer_list_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) vi.findViewById(R.id.imageView);
            viewHolder.checkBox = (CheckBox) vi.findViewById(R.id.checkBox);
            //store pointer
            vi.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        Drawable draw = context.getResources().getDrawable(myImageList.get(position));
        viewHolder.imageView.setImageDrawable(draw);
        viewHolder.checkBox.setText(layer.getPersianName());
        // The tag carries the layer's English key, so the listener reads the key from the checkbox
        // it fires on rather than from a captured variable.
        viewHolder.checkBox.setTag(layer.getEnglishName());
        // A recycled row keeps its earlier check, so it is set from the show list with no listener
        // attached. A new listener is then set on every bind, so a recycled row reports to its
        // current layer and not to an earlier one.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(geoLayers.showList.contains(layer.getEnglishName()));
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // These calls change the selection that GeoLayers.show later reads from the
                // database.
                if(isChecked){
                    geoLayers.addLayerToShowList((String)compoundButton.getTag());
                }
                else{
                    geoLayers.removeLayerFromShowList((String)compoundButton.getTag());
                }
            }
        });
        return vi;
    }

    static class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
    }
}

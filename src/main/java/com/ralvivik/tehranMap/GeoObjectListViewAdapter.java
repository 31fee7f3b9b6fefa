/*
 * Fills a result list where each row shows an object's Persian name next to the icon of its layer.
 * A tap on a row hands the row position to the activity, which can use it as an index into
 * geoObjectPoints. The names list and the points list must be parallel, since the row count comes
 * from names while each row's content comes from points.
 */
package com.ralvivik.tehranMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Custom ListView Adapter for rows of geo object points
 */
public class GeoObjectListViewAdapter extends ArrayAdapter<String> {

    private final Context context;
    private GeoLayers geoLayers;
    private ArrayList<String> names;
    private ArrayList<GeoObjectPoint> geoObjectPoints;
    private ArrayList<GeoObjectLayer> geoObjectLayer;

    public GeoObjectListViewAdapter(Context context, ArrayList<String> names, ArrayList<GeoObjectPoint> geoObjectPoints, GeoLayers geoLayers) {
        super(context, R.layout.geo_layer_list_row, names);
        this.context = context;
        this.names = names;
        this.geoLayers = geoLayers;
        this.geoObjectPoints = geoObjectPoints;
        geoObjectLayer = geoLayers.getLayers();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // The row position indexes geoObjectPoints, so it must hold at least as many entries as
        // names.
        GeoObjectPoint geoObjectPoint = geoObjectPoints.get(position);
        // An unknown layer key falls back to the first layer, so such a row shows that layer's
        // icon.
        GeoObjectLayer layer = geoLayers.getLayerByEnglishName(geoObjectPoint.getLayer());

        /** create a new view of my layout and inflate it in the row */
        ViewHolder viewHolder;
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.geo_object_list_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) vi.findViewById(R.id.ivRow);
            viewHolder.textView = (TextView) vi.findViewById(R.id.tvRow);
            vi.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        viewHolder.textView.setText(geoObjectPoint.getPersianName());
        Drawable draw = layer.getIcon();
        // The layer icon must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap bmp = ((BitmapDrawable)draw).getBitmap();
        viewHolder.imageView.setImageBitmap(bmp);
        // A new listener is set on every bind so that a recycled row reports its current position
        // and not the position it was first built for.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TransparentMapWelsanoPortlet)context).onGeoObjectPointClick(position);
            }
        });
        return vi;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public ArrayList<GeoObjectPoint> getGeoObjectPoints() {
        return geoObjectPoints;
    }
}

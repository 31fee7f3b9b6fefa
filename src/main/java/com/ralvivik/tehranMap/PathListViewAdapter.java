/*
 * Fills a route list with one text row per step description and reports row taps to the activity.
 * Rows are reused through a ViewHolder stored in each view's tag. A tap sends the row position,
 * the shared polyline list and the row's text to onGeoObjectPathClick, so the context must be a
 * TransparentMapWelsanoPortlet.
 */
package com.ralvivik.tehranMap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.osmdroid.bonuspack.overlays.Polyline;

import java.util.ArrayList;

public class PathListViewAdapter extends ArrayAdapter<String>
{
    private final Context context;

    private ArrayList<String> list;
    /**
     * Held only so it can be passed through unchanged on every row click.
     */
    private ArrayList<Polyline> roadOverlays;


    public PathListViewAdapter(Context context,ArrayList<String> list, ArrayList<Polyline> roadOverlays)
    {
        super(context, R.layout.geo_object_list_path_row,list);

        this.context=context;
        this.list=list;
        this.roadOverlays=roadOverlays;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When convertView is null a row is inflated and its TextView is cached; otherwise the
        // cached holder is reused. The click listener is set again each time because a recycled
        // row may now stand for a different position.
        View vi = convertView;
        ViewHolder holder;

        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.geo_object_list_path_row, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView)vi.findViewById(R.id.tvPathRow);
            vi.setTag(holder);
        }
        else
            holder = (ViewHolder)vi.getTag();

        final String obj = list.get(position);
        holder.textView.setText(obj);

        final ViewHolder finalHolder = holder;
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TransparentMapWelsanoPortlet) context).onGeoObjectPathClick(position, roadOverlays, finalHolder.textView.getText().toString());
            }
        });
        return vi;
    }

    static class ViewHolder {
        TextView textView;
    }

}

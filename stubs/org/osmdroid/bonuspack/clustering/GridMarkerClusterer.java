// Stands in for osmbonuspack's org.osmdroid.bonuspack.clustering.GridMarkerClusterer
// (osmbonuspack is not served for the osmdroid 4.2 API): an overlay that groups its markers by
// screen grid cells at each draw; a cell with one marker shows that marker, a cell with more shows
// the cluster icon with the count. A marker whose title bubble is open is drawn on its own.
// Only the members the app calls.
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GridMarkerClusterer extends Overlay {
    /** Cell size in dp. */
    private static final int GRID_DP = 50;
    private final ArrayList<Marker> items = new ArrayList<Marker>();
    private Bitmap clusterIcon;

    public GridMarkerClusterer(Context context) {
        super(context);
    }

    public void add(Marker marker) {
        items.add(marker);
    }

    public ArrayList<Marker> getItems() {
        return items;
    }

    public void setIcon(Bitmap icon) {
        clusterIcon = icon;
    }

    /** The markers grouped by the screen cell they fall in, in the order they were added. */
    private Map<String, List<Marker>> clusters(MapView mapView) {
        Projection pj = mapView.getProjection();
        int cell = Math.max(1, (int) (GRID_DP * mapView.getResources().getDisplayMetrics().density));
        Map<String, List<Marker>> cells = new LinkedHashMap<String, List<Marker>>();
        Point p = new Point();
        for (Marker m : items) {
            pj.toPixels(m.getPosition(), p);
            String key = Math.floorDiv(p.x, cell) + "," + Math.floorDiv(p.y, cell);
            List<Marker> list = cells.get(key);
            if (list == null)
                cells.put(key, list = new ArrayList<Marker>());
            list.add(m);
        }
        return cells;
    }

    /** Markers drawn on their own: those alone in their cell and those with an open title bubble. */
    private OverlayManager singles(MapView mapView) {
        OverlayManager singles = new OverlayManager(null);
        for (List<Marker> cluster : clusters(mapView).values())
            for (Marker m : cluster)
                if (cluster.size() == 1 || clusterIcon == null || m.isInfoWindowShown())
                    singles.add(m);
        return singles;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow)
            return;
        Projection pj = mapView.getProjection();
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * mapView.getResources().getDisplayMetrics().density);
        Point p = new Point();
        if (clusterIcon != null) {
            for (List<Marker> cluster : clusters(mapView).values()) {
                if (cluster.size() < 2)
                    continue;
                // The cluster icon stands at the centre of its markers, with their count on it.
                double lat = 0, lon = 0;
                for (Marker m : cluster) {
                    lat += m.getPosition().getLatitude();
                    lon += m.getPosition().getLongitude();
                }
                pj.toPixels(new GeoPoint(lat / cluster.size(), lon / cluster.size()), p);
                canvas.drawBitmap(clusterIcon, p.x - clusterIcon.getWidth() / 2f, p.y - clusterIcon.getHeight() / 2f, null);
                canvas.drawText(String.valueOf(cluster.size()), p.x, p.y - (text.ascent() + text.descent()) / 2, text);
            }
        }
        singles(mapView).onDraw(canvas, mapView);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return isEnabled() && singles(mapView).onSingleTapConfirmed(event, mapView);
    }
}

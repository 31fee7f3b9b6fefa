// Stands in for osmbonuspack's org.osmdroid.bonuspack.overlays.Polyline (osmbonuspack is not
// served for the osmdroid 4.2 API): a line through geo points, drawn on the MapView in one colour
// and width. Only the members the app calls.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Overlay {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<GeoPoint> points = new ArrayList<GeoPoint>();

    public Polyline(Context context) {
        super(context);
        paint.setColor(0xff000000);
        paint.setStrokeWidth(10f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setPoints(List<GeoPoint> points) {
        this.points = new ArrayList<GeoPoint>(points);
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || points.size() < 2)
            return;
        Projection pj = mapView.getProjection();
        Path path = new Path();
        Point p = new Point();
        for (int i = 0; i < points.size(); i++) {
            pj.toPixels(points.get(i), p);
            if (i == 0)
                path.moveTo(p.x, p.y);
            else
                path.lineTo(p.x, p.y);
        }
        canvas.drawPath(path, paint);
    }
}

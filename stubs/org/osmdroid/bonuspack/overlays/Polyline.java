/*
 * Stand-in for org.osmdroid.bonuspack.overlays.Polyline of osmbonuspack (not served by a
 * registry), with the members the app calls: a line through geographic points, drawn in a colour
 * and width.
 */
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class Polyline extends Overlay {
	private List<GeoPoint> points = new ArrayList<GeoPoint>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Polyline(Context ctx) {
		super(ctx);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0x800000ff);
		paint.setStrokeWidth(5f);
	}

	public void setPoints(List<GeoPoint> points) {
		this.points = new ArrayList<GeoPoint>(points);
	}

	public List<GeoPoint> getPoints() {
		return points;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setWidth(float width) {
		paint.setStrokeWidth(width);
	}

	@Override
	protected void draw(Canvas canvas, MapView map, boolean shadow) {
		if (shadow || points.size() < 2)
			return;
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			Point p = map.getProjection().toPixels(points.get(i), null);
			if (i == 0)
				path.moveTo(p.x, p.y);
			else
				path.lineTo(p.x, p.y);
		}
		canvas.drawPath(path, paint);
	}
}

/*
 * Stand-in for org.osmdroid.bonuspack.overlays.Marker of osmbonuspack (not served by a registry),
 * with the members the app calls: an icon drawn at a geographic position (its bottom centre on the
 * point; a filled circle without an icon), with an alpha, and a title bubble above it while the
 * info window is shown.
 */
package org.osmdroid.bonuspack.overlays;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class Marker extends Overlay {
	private final MapView mapView;
	private Drawable icon;
	private GeoPoint position = new GeoPoint(0.0, 0.0);
	private String title;
	private float alpha = 1f;
	private boolean infoWindowShown;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Marker(MapView mapView) {
		super(mapView.getContext());
		this.mapView = mapView;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setPosition(GeoPoint position) {
		this.position = position;
	}

	public GeoPoint getPosition() {
		return position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
		mapView.postInvalidate();
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		mapView.postInvalidate();
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	@Override
	protected void draw(Canvas canvas, MapView map, boolean shadow) {
		if (shadow || alpha <= 0f)
			return;
		Point p = map.getProjection().toPixels(position, null);
		int top;
		if (icon != null) {
			int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 32;
			int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 32;
			icon.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
			icon.setAlpha((int) (alpha * 255));
			icon.draw(canvas);
			top = p.y - h;
		} else {
			paint.setColor(Color.RED);
			paint.setAlpha((int) (alpha * 255));
			canvas.drawCircle(p.x, p.y, 10, paint);
			top = p.y - 10;
		}
		if (infoWindowShown && title != null) {
			paint.setTextSize(28);
			float w = paint.measureText(title);
			RectF bubble = new RectF(p.x - w / 2 - 12, top - 56, p.x + w / 2 + 12, top - 8);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(bubble, 8, 8, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(title, p.x - w / 2, top - 22, paint);
		}
	}
}

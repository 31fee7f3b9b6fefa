// Stands in for osmbonuspack's org.osmdroid.bonuspack.overlays.Marker (osmbonuspack is not served
// for the osmdroid 4.2 API): an icon at a geo position, anchored at its bottom centre, with a
// title shown in a bubble above it while its info window is open. Only the members the app calls.
package org.osmdroid.bonuspack.overlays;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

public class Marker extends Overlay {
    private GeoPoint position = new GeoPoint(0, 0);
    private Drawable icon;
    private String title;
    private float alpha = 1f;
    private boolean infoWindowShown;
    private final MapView mapView;
    private final Point pixel = new Point();

    public Marker(MapView mapView) {
        super(mapView.getContext());
        this.mapView = mapView;
    }

    public void setPosition(GeoPoint position) {
        this.position = position;
    }

    public GeoPoint getPosition() {
        return position;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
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
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow)
            return;
        drawIcon(canvas, mapView);
        drawInfoWindow(canvas, mapView);
    }

    private void drawIcon(Canvas canvas, MapView mapView) {
        if (icon == null || alpha <= 0f)
            return;
        mapView.getProjection().toPixels(position, pixel);
        int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
        icon.setBounds(pixel.x - w / 2, pixel.y - h, pixel.x - w / 2 + w, pixel.y);
        icon.setAlpha((int) (alpha * 255));
        icon.draw(canvas);
    }

    /** The title in a white bubble above the icon (or above the position when there is no icon). */
    private void drawInfoWindow(Canvas canvas, MapView mapView) {
        if (!infoWindowShown || title == null)
            return;
        mapView.getProjection().toPixels(position, pixel);
        float density = mapView.getResources().getDisplayMetrics().density;
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(14 * density);
        Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
        box.setColor(Color.WHITE);
        float pad = 6 * density;
        float width = text.measureText(title) + 2 * pad;
        float height = text.getTextSize() + 2 * pad;
        float bottom = pixel.y - (icon != null ? icon.getIntrinsicHeight() : 0) - pad;
        RectF r = new RectF(pixel.x - width / 2, bottom - height, pixel.x + width / 2, bottom);
        canvas.drawRoundRect(r, pad, pad, box);
        box.setStyle(Paint.Style.STROKE);
        box.setColor(Color.DKGRAY);
        canvas.drawRoundRect(r, pad, pad, box);
        canvas.drawText(title, r.left + pad, r.bottom - pad - text.descent(), text);
    }

    /** True when the screen point of the event lies on the icon. */
    private boolean hitTest(MotionEvent event, MapView mapView) {
        if (icon == null || alpha <= 0f)
            return false;
        Projection pj = mapView.getProjection();
        Point touch = pj.toPixels(pj.fromPixels((int) event.getX(), (int) event.getY()), new Point());
        pj.toPixels(position, pixel);
        int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
        return touch.x >= pixel.x - w / 2 && touch.x <= pixel.x + w / 2
                && touch.y >= pixel.y - h && touch.y <= pixel.y;
    }

    /** A tap on the icon opens or closes the title bubble. */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        if (!isEnabled() || !hitTest(event, mapView))
            return false;
        if (infoWindowShown)
            hideInfoWindow();
        else
            showInfoWindow();
        return true;
    }
}

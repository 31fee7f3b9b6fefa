// Stands in for osmbonuspack's org.osmdroid.bonuspack.overlays.FolderOverlay (osmbonuspack is
// not served for the osmdroid 4.2 API): one overlay that holds others, draws them in order and
// passes taps to them, top one first. Only the members the app calls.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayManager;

import java.util.List;

public class FolderOverlay extends Overlay {
    private final OverlayManager overlays = new OverlayManager(null);

    public FolderOverlay(Context context) {
        super(context);
    }

    public boolean add(Overlay item) {
        return overlays.add(item);
    }

    public boolean remove(Overlay item) {
        return overlays.remove(item);
    }

    public List<Overlay> getItems() {
        return overlays;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow)
            overlays.onDraw(canvas, mapView);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return isEnabled() && overlays.onSingleTapConfirmed(event, mapView);
    }
}

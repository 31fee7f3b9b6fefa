/*
 * Stand-in for org.osmdroid.bonuspack.overlays.FolderOverlay of osmbonuspack (not served by a
 * registry), with the members the app calls: a group of overlays drawn together.
 */
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayManager;

public class FolderOverlay extends Overlay {
	private final OverlayManager items = new OverlayManager(null);

	public FolderOverlay(Context ctx) {
		super(ctx);
	}

	public boolean add(Overlay item) {
		return items.add(item);
	}

	public boolean remove(Overlay item) {
		return items.remove(item);
	}

	public List<Overlay> getItems() {
		return items;
	}

	@Override
	protected void draw(Canvas canvas, MapView map, boolean shadow) {
		if (!shadow)
			items.onDraw(canvas, map);
	}
}

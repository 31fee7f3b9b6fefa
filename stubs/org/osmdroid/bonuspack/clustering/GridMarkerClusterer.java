/*
 * Stand-in for org.osmdroid.bonuspack.clustering.GridMarkerClusterer of osmbonuspack (not served
 * by a registry), with the members the app calls: markers are grouped by the screen grid cell
 * they fall in; a cell with one marker draws that marker, a cell with more draws the cluster icon
 * with the number of markers on it.
 */
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayManager;

public class GridMarkerClusterer extends Overlay {
	private final ArrayList<Marker> items = new ArrayList<Marker>();
	private Bitmap icon;
	private int gridSize = 100;
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GridMarkerClusterer(Context ctx) {
		super(ctx);
		text.setColor(Color.WHITE);
		text.setTextSize(24);
		text.setTextAlign(Paint.Align.CENTER);
	}

	public void add(Marker marker) {
		items.add(marker);
	}

	public ArrayList<Marker> getItems() {
		return items;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setGridSize(int gridSize) {
		this.gridSize = gridSize;
	}

	@Override
	protected void draw(Canvas canvas, MapView map, boolean shadow) {
		if (shadow)
			return;
		Map<Long, List<Marker>> cells = new LinkedHashMap<Long, List<Marker>>();
		for (Marker m : items) {
			Point p = map.getProjection().toPixels(m.getPosition(), null);
			long key = ((long) Math.floor((double) p.x / gridSize) << 32) ^ (long) Math.floor((double) p.y / gridSize);
			List<Marker> cell = cells.get(key);
			if (cell == null)
				cells.put(key, cell = new ArrayList<Marker>());
			cell.add(m);
		}
		OverlayManager singles = new OverlayManager(null);
		for (List<Marker> cell : cells.values()) {
			if (cell.size() == 1 || icon == null) {
				singles.addAll(cell);
				continue;
			}
			Point p = map.getProjection().toPixels(cell.get(0).getPosition(), null);
			canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
			canvas.drawText(String.valueOf(cell.size()), p.x, p.y + 8, text);
		}
		singles.onDraw(canvas, map);
	}
}

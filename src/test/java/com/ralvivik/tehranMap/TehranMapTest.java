package com.ralvivik.tehranMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;

import exir.module.ModuleItem;
import exir.pageManager.ExirMapAdvancePage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Tehran street map of the sample service 550 (tools/make_data.py), opened from the desk. */
@RunWith(PortTestRunner.class)
@Config(shadows = ZoomButtonsShadow.class)
public class TehranMapTest {

	private ExirMapAdvancePage map;

	@Before
	public void openTheMap() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		map = (ExirMapAdvancePage) Start.service((FirstPage) Start.run(FirstPage.class, null), 550);
		settle();
	}

	/** Lets the map's moves and zooms run to their end and draws it once (osmdroid scrolls in draw). */
	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		map.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertCenter(double lat, double lon) {
		IGeoPoint c = map.mapView.getMapCenter();
		assertEquals(lat, c.getLatitude(), 0.001);
		assertEquals(lon, c.getLongitude(), 0.001);
	}

	private void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	private void fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		settle();
		map.findViewById(R.id.btnMyPlace).performClick();
		settle();
	}

	@Test
	public void theMapOpensOnTheStartPointWithTilesZoomMarkersMyLocationAndMenu() throws Exception {
		assertCenter(35.6892, 51.3890);
		assertEquals(12, map.mapView.getZoomLevel());
		MapTile tile = new MapTile(12, 2632, 1612); // the start point's tile, an offline one
		map.mapView.getTileProvider().getMapTile(tile);
		Thread.sleep(500);
		assertTrue(map.mapView.getTileProvider().getMapTile(tile) != null);

		map.findViewById(R.id.btnZoomIn).performClick();
		settle();
		assertEquals(13, map.mapView.getZoomLevel());
		assertEquals("13", ((TextView) map.findViewById(R.id.tvZoomLevel)).getText().toString());
		map.findViewById(R.id.btnZoomOut).performClick();
		settle();
		assertEquals("12", ((TextView) map.findViewById(R.id.tvZoomLevel)).getText().toString());

		List<Marker> places = new ArrayList<Marker>();
		for (Overlay o : map.mapView.getOverlays())
			if (o instanceof Marker)
				places.add((Marker) o);
		assertEquals(4, places.size());
		Marker bazaar = places.get(2);
		assertEquals(35.6725, bazaar.getPosition().getLatitude(), 1e-6);
		android.graphics.Point p = map.mapView.getProjection().toPixels(bazaar.getPosition(), null);
		assertFalse(bazaar.isInfoWindowShown());
		tap(p.x, p.y - 10);
		assertTrue(bazaar.isInfoWindowShown());

		fix(35.7000, 51.4000);
		assertCenter(35.7000, 51.4000);
		fix(36.3, 59.6);
		assertEquals("موقعیت شما پیدا نشد", ShadowToast.getTextOfLatestToast());
		assertTrue(map.isPointInMap((org.osmdroid.util.GeoPoint) map.mapView.getMapCenter()));

		map.findViewById(R.id.btnLayers).performClick();
		settle();
		assertTrue(Start.texts(map).contains("مدرسه"));
	}
}

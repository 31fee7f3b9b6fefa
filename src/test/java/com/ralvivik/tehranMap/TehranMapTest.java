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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;

import exir.module.ModuleItem;
import exir.pageManager.ExirMapAdvancePage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import portalserver.PortalServer;

/** The Tehran street map of the sample service 550 (tools/make_data.py), opened from the desk. */
@RunWith(PortTestRunner.class)
@Config(shadows = ZoomButtonsShadow.class)
public class TehranMapTest {

	private ExirMapAdvancePage map;
	private PortalServer server;

	@Before
	public void openTheMap() throws Exception {
		server = PortalServer.start(0);
		GeoLayers.server = TrafficView.server = PathFinding.server = PathFinding.geocodingServer = server.base();
		Start.reset();
		ModuleItem._AllModules.clear();
		map = (ExirMapAdvancePage) Start.service((FirstPage) Start.run(FirstPage.class, null), 550);
		settle();
	}

	@After
	public void stopTheServer() {
		server.stop();
	}

	/** Lets the map's moves and zooms run to their end and draws it once (osmdroid scrolls in draw). */
	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		map.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the downloads and tasks of the map's modules (their own threads) and their answers. */
	private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			settle();
		}
		assertTrue(done.getAsBoolean());
	}

	private List<Polyline> lines() {
		List<Polyline> lines = new ArrayList<Polyline>();
		for (Overlay o : map.mapView.getOverlays())
			if (o instanceof Polyline)
				lines.add((Polyline) o);
		return lines;
	}

	private static int color(Polyline line) throws Exception {
		java.lang.reflect.Field paint = Polyline.class.getDeclaredField("paint");
		paint.setAccessible(true);
		return ((android.graphics.Paint) paint.get(line)).getColor();
	}

	/** Whether the waiting spinner is shown. */
	private boolean waiting() {
		return map.findViewById(R.id.ivWating).getVisibility() == android.view.View.VISIBLE;
	}

	private String text(int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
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
		map.mapView.getController().setCenter(new org.osmdroid.util.GeoPoint(35.6892, 51.3890)); // away from it
		map.findViewById(R.id.btnMyPlace).performClick();
		settle();
	}

	@Test
	public void theMapOpensOnTheStartPointWithTilesZoomMarkersMyLocationAndMenu() throws Exception {
		assertCenter(35.6892, 51.3890);
		assertEquals(12, map.mapView.getZoomLevel());
		assertEquals("zoom: 12 (آفلاین)", text(R.id.tvTitle));
		MapTile tile = new MapTile(12, 2632, 1612); // the start point's tile, an offline one
		map.mapView.getTileProvider().getMapTile(tile);
		Thread.sleep(500);
		assertTrue(map.mapView.getTileProvider().getMapTile(tile) != null);

		map.findViewById(R.id.btnZoomIn).performClick();
		settle();
		assertEquals(13, map.mapView.getZoomLevel());
		assertEquals("13", text(R.id.tvZoomLevel));
		assertEquals("zoom: 13 (آفلاین)", text(R.id.tvTitle));
		map.findViewById(R.id.btnZoomOut).performClick();
		settle();
		assertEquals("12", text(R.id.tvZoomLevel));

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

		map.findViewById(R.id.btnLayers).performClick();
		settle();
		assertTrue(Start.texts(map).contains("مدرسه"));
	}

	@Test
	public void aFixOutsideTheScrollBoxIsNotFollowed() throws Exception {
		fix(36.3, 59.6);
		assertEquals("موقعیت شما پیدا نشد", ShadowToast.getTextOfLatestToast());
		assertCenter(35.6892, 51.3890);
	}

	@Test
	public void layersShowTheirObjectsASearchCentresOnOneAndAnUpdateLoadsTheServersItems() throws Exception {
		map.findViewById(R.id.btnLayers).performClick();
		settle();
		ListView layers = (ListView) map.findViewById(R.id.lvGeoLayers);
		((CheckBox) layers.getChildAt(3).findViewById(R.id.checkBox)).setChecked(true); // مدرسه
		map.onBackPressed();
		settle();
		assertEquals("2 نقطه یافت شد", ShadowToast.getTextOfLatestToast());
		assertEquals("دبیرستان البرز", ((ListView) map.findViewById(R.id.lvGeoObjects)).getAdapter().getItem(0));

		((TextView) map.findViewById(R.id.etSearch)).setText("سینا");
		map.findViewById(R.id.btnSearch).performClick();
		settle();
		assertCenter(35.7035, 51.4000);

		((ListView) map.findViewById(R.id.lvSettings)).performItemClick(null, 0, 0);
		waitFor(() -> new GeoLayerDatabase(map).search("سعدی").size() == 1);

		waitFor(() -> !waiting()); // the update has ended
		server.stop();
		((ListView) map.findViewById(R.id.lvSettings)).performItemClick(null, 0, 0);
		assertTrue(waiting());
		waitFor(() -> "download error".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(waiting());
	}

	@Test
	public void aLayerRowScrolledIntoARecycledViewShowsItsOwnCheck() throws Exception {
		map.findViewById(R.id.btnLayers).performClick();
		settle();
		ListView layers = (ListView) map.findViewById(R.id.lvGeoLayers);
		((CheckBox) layers.getChildAt(0).findViewById(R.id.checkBox)).setChecked(true); // میدان میوه و تره بار
		layers.scrollListBy(layers.getHeight()); // its row is reused further down
		settle();
		for (int i = 0; i < layers.getChildCount(); i++)
			assertFalse(((CheckBox) layers.getChildAt(i).findViewById(R.id.checkBox)).isChecked());
		layers.scrollListBy(-layers.getHeight());
		settle();
		assertTrue(((CheckBox) layers.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
	}

	@Test
	public void trafficLinesAreColouredByTheirStatusThenUpdated() throws Exception {
		map.findViewById(R.id.btnTraffic).performClick();
		waitFor(() -> lines().size() == 3);
		assertEquals(android.graphics.Color.parseColor("#3ca40e"), color(lines().get(0)));
		assertEquals(android.graphics.Color.parseColor("#a40013"), color(lines().get(2)));
		map.findViewById(R.id.btnTraffic).performClick();
		assertEquals(0, lines().size());
		map.findViewById(R.id.btnTraffic).performClick(); // now the statuses only, on the kept geometry
		waitFor(() -> lines().size() == 3);
	}

	@Test
	public void twoTapsGiveARouteWithItsDescriptionAndAServerErrorItsMessage() throws Exception {
		map.findViewById(R.id.btnRoute).performClick();
		tap(60, 60);
		tap(200, 250);
		waitFor(() -> map.findViewById(R.id.llayRoute).getVisibility() == android.view.View.VISIBLE);
		assertTrue(text(R.id.tvRouteFrom), text(R.id.tvRouteFrom).startsWith("مبدا : استان تهران, تهران, منطقه "));
		assertTrue(text(R.id.tvRouteDesc), text(R.id.tvRouteDesc).startsWith("طول کل مسیر "));
		assertEquals(2, lines().size());
		assertEquals(android.graphics.Color.BLUE, color(lines().get(0)));

		map.findViewById(R.id.btnRoute).performClick();
		map.findViewById(R.id.btnRoute).performClick();
		tap(100, 100);
		tap(100, 100);
		waitFor(() -> "download error".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(waiting());
	}

	@Test
	public void aRouteIsFoundOnAPhoneSetToPersian() throws Exception {
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Locale.setDefault(new java.util.Locale("fa", "IR"));
		try {
			map.findViewById(R.id.btnRoute).performClick();
			tap(60, 60);
			tap(200, 250);
			waitFor(() -> map.findViewById(R.id.llayRoute).getVisibility() == android.view.View.VISIBLE);
			assertTrue(text(R.id.tvRouteFrom), text(R.id.tvRouteFrom).startsWith("مبدا : استان تهران, تهران, منطقه "));
		} finally {
			java.util.Locale.setDefault(locale);
		}
	}
}

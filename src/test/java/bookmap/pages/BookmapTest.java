package bookmap.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import bookmap.mapDB.InfoManager;
import bookmap.mapDB.LinesItem;
import bookmap.mapDB.PointsItem;
import bookmap.mapDB.PointsManager;
import bookmap.roating.Dijkstra;
import bookmap.utils.CompassViewer;
import bookmap.utils.MapViewer;

import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;

import exir.module.ModuleItem;
import exir.pageManager.ExirMapPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.GraphicText;
import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import sama.framework.utils.Rect;

/**
 * The offline site map of tools/make_bookmap.py: service 580's mapPage shows the places of its data
 * source on the site; routes over the site's lines, by line type.
 */
@RunWith(PortTestRunner.class)
public class BookmapTest {

	@Before
	public void reset() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
	}

	/** Stops the map's drawing thread, which otherwise outlives the test. */
	@After
	public void stopTheViewer() {
		if (ExirMapPage.getInstance() != null && ExirMapPage.getInstance().viewer != null)
			ExirMapPage.getInstance().viewer.stop();
	}

	/** The texts the map shows (the open point's popup). */
	@SuppressWarnings("unchecked")
	private static List<String> shown(ExirMapPage page) throws Exception {
		java.lang.reflect.Field f = bookmap.utils.MapGraphics.class.getDeclaredField("_texts");
		f.setAccessible(true);
		List<String> texts = new ArrayList<String>();
		for (Object t : new ArrayList<Object>((Vector<Object>) f.get(page.graphics)))
			texts.add(((GraphicText) t).text);
		return texts;
	}

	/** Waits until the viewer stands on the point and shows its title. */
	private static void awaitDetail(ExirMapPage page, String title) throws Exception {
		for (int i = 0; i < 300 && !(page.viewer.showDetailProgress && shown(page).contains(title)); i++) {
			org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(title + " in " + shown(page), shown(page).contains(title));
	}

	private static void touch(ExirMapPage page, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Drags the map by the finger from the point's place on the screen towards the centre. */
	private static void dragTo(ExirMapPage page, PointsItem p) throws Exception {
		MapViewer v = page.viewer;
		double scale = v.getZoomScale();
		float dx = (float) ((p._MapPoint._Point.x - v.currX) * scale), dy = (float) ((p._MapPoint._Point.y - v.currY) * scale);
		float cx = v.phoneWidth / 2, cy = v.phoneHeight / 2;
		touch(page, MotionEvent.ACTION_DOWN, cx + dx / 2, cy + dy / 2);
		touch(page, MotionEvent.ACTION_UP, cx - dx / 2, cy - dy / 2);
	}

	@SuppressWarnings("unchecked")
	private static String path(Vector<?> route) {
		StringBuilder sb = new StringBuilder();
		for (Object p : route)
			sb.append(((PointsItem) p)._MapPointId).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void theSiteShowsItsPlacesZoomsOpensAPointAndDrawsTheRouteOfTheChosenType() throws Exception {
		ExirMapPage page = (ExirMapPage) Start.service((FirstPage) Start.run(FirstPage.class, null), 580);
		PointsManager points = InfoManager.getInstance()._PointsManager;
		assertEquals(7, points.pointsCount);
		// It opens on the zarih, the site's centre, with its popup.
		awaitDetail(page, InfoManager._CenterTitle);
		assertEquals(3, page.viewer.zoomLevel);

		// The zoom bar: its lower half zooms out, its upper half in.
		Rect bar = page.viewer.getFrontScrollRect();
		touch(page, MotionEvent.ACTION_DOWN, bar.width / 2, bar.height * 3 / 4);
		touch(page, MotionEvent.ACTION_UP, bar.width / 2, bar.height * 3 / 4);
		touch(page, MotionEvent.ACTION_DOWN, bar.width / 2, bar.height * 3 / 4);
		touch(page, MotionEvent.ACTION_UP, bar.width / 2, bar.height * 3 / 4);
		assertEquals(1, page.viewer.zoomLevel);
		touch(page, MotionEvent.ACTION_DOWN, bar.width / 2, bar.height / 4);
		touch(page, MotionEvent.ACTION_UP, bar.width / 2, bar.height / 4);
		assertEquals(2, page.viewer.zoomLevel);

		// The women's route from one door to the other: a place's details, then start and end.
		page.viewer.setLineType(LinesItem.Female, MapViewer._RoatType_Graphic);
		dragTo(page, points.getItem(1));
		awaitDetail(page, "باب الرضا");
		page.onOptionsItemSelected(new RoboMenuItem(CompassViewer._StartPoint));
		dragTo(page, points.getItem(2));
		awaitDetail(page, "باب الجواد");
		page.onOptionsItemSelected(new RoboMenuItem(CompassViewer._EndPoint));
		java.lang.reflect.Field route = MapViewer.class.getDeclaredField("roatPath");
		route.setAccessible(true);
		assertEquals("2 6 4 7 1", path((Vector<?>) route.get(page.viewer)));
		assertEquals(1, page.viewer.startPoint._MapPointId);
	}

	/** The shortest path by Dijkstra over the site's lines of one type, from the end back to the start. */
	private static String route(int type, int from, int to) {
		InfoManager site = InfoManager.getInstance();
		for (Object p : site._PointsManager.getItems()) {
			((PointsItem) p).previous = null;
			((PointsItem) p).minDistance = Double.POSITIVE_INFINITY;
		}
		site._CenterMapPoint.previous = null;
		site._CenterMapPoint.minDistance = Double.POSITIVE_INFINITY;
		new Dijkstra(type).computePaths(site._PointsManager.getItem(from));
		return path(MapViewer.getShortestPathTo(site._PointsManager.getItem(to)));
	}

	@Test
	public void eachLineTypeHasItsOwnShortestPathAndAnUnreachablePointGivesOnlyItself() {
		FirstPage.initProject(RuntimeEnvironment.getApplication(), null);
		// Door to door: the public paths round the north courtyards, men through the zarih's
		// porches (the centre, -1), women by the south courtyards.
		assertEquals("2 8 3 5 1", route(LinesItem.None, 1, 2));
		assertEquals("2 -1 1", route(LinesItem.Mal, 1, 2));
		assertEquals("2 6 4 7 1", route(LinesItem.Female, 1, 2));
		// No women's line reaches the north courtyard.
		assertEquals("3", route(LinesItem.Female, 1, 3));
	}
}

package bookmap.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;

import bookmap.mapDB.InfoManager;
import bookmap.mapDB.LinesItem;
import bookmap.mapDB.PointsItem;
import bookmap.mapDB.PointsManager;
import bookmap.roating.Dijkstra;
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
import org.robolectric.annotation.GraphicsMode;

import sama.framework.utils.Rect;

/**
 * The offline site map of tools/make_bookmap.py: service 580's mapPage shows the places of its data
 * source on the site; routes over the site's lines, by line type.
 */
@RunWith(PortTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

	/** Drags the map by the finger from the point's place on the screen to the centre (none when it is there). */
	private static void dragTo(ExirMapPage page, PointsItem p) throws Exception {
		MapViewer v = page.viewer;
		double scale = v.getZoomScale();
		float dx = (float) ((p._MapPoint._Point.x - v.currX) * scale), dy = (float) ((p._MapPoint._Point.y - v.currY) * scale);
		float cx = v.phoneWidth / 2, cy = v.phoneHeight / 2;
		if (dx == 0 && dy == 0)
			return;
		touch(page, MotionEvent.ACTION_DOWN, cx + dx, cy + dy);
		touch(page, MotionEvent.ACTION_UP, cx, cy);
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
		// The data source's seven places and the site's line point.
		assertEquals(8, points.pointsCount);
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
		Vector<?> route = drawRoute(page, 1, 2);
		assertEquals("2 6 4 7 1", path(route));
		assertEquals(1, page.viewer.startPoint._MapPointId);
		// The route's colour lies along its lines on the screen.
		int[] on = onScreen(page, route, LinesItem.Female);
		assertTrue(on[0] + " of " + on[1], on[1] >= 3 && on[0] == on[1]);
	}

	@Test
	public void routesAreDrawnOneAfterAnotherAndADeletedRouteLeavesTheScreen() throws Exception {
		ExirMapPage page = (ExirMapPage) Start.service((FirstPage) Start.run(FirstPage.class, null), 580);
		awaitDetail(page, InfoManager._CenterTitle);
		// The public route through the line point 8 (north-east) twice: the second is drawn too; then it is deleted.
		page.viewer.setLineType(LinesItem.None, MapViewer._RoatType_Graphic);
		assertEquals("2 8 3", path(drawRoute(page, 3, 2)));
		Vector<?> route = new Vector<Object>(drawRoute(page, 3, 2));
		assertEquals("2 8 3", path(route));
		int[] on = onScreen(page, route, LinesItem.None);
		assertTrue(on[0] + " of " + on[1], on[1] >= 3 && on[0] == on[1]);
		// The menu shows the command's title with the Arabic yeh.
		choose(page, "حذف مسير");
		assertEquals(0, ((Vector<?>) field(page.viewer, "roatPath")).size());
		on = onScreen(page, route, LinesItem.None);
		assertTrue(on[0] + " of " + on[1], on[1] >= 3 && on[0] == 0);
	}

	/** Opens the start point's details and chooses it as the start, then the end point likewise; the route drawn. */
	private static Vector<?> drawRoute(ExirMapPage page, int from, int to) throws Exception {
		PointsManager points = InfoManager.getInstance()._PointsManager;
		dragTo(page, points.getItem(from));
		awaitDetail(page, points.getItem(from)._PointsInfoItem._Title);
		choose(page, "مبدا");
		// The map is drawn again without the old route; the viewer's thread shows the popup again and ends.
		for (int i = 0; i < 300 && ((Thread) field(page.viewer, "thread")).isAlive(); i++)
			Thread.sleep(20);
		dragTo(page, points.getItem(to));
		awaitDetail(page, points.getItem(to)._PointsInfoItem._Title);
		choose(page, "مقصد");
		// The map goes back to the start point.
		MapViewer v = page.viewer;
		for (int i = 0; i < 300 && (v.currX != v.startPoint._MapPoint._Point.x || v.currY != v.startPoint._MapPoint._Point.y); i++)
			Thread.sleep(20);
		return (Vector<?>) field(page.viewer, "roatPath");
	}

	/**
	 * A shot of the screen: of the samples along the route's lines that are on the screen, how many
	 * have the line type's colour, and how many there are.
	 */
	private static int[] onScreen(ExirMapPage page, Vector<?> route, int type) throws Exception {
		MapViewer v = page.viewer;
		Thread.sleep(200);
		Start.shot(page, "target/bookmap-route.png");
		android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeStream(new java.io.FileInputStream("target/bookmap-route.png"));
		int color = InfoManager.getInstance()._LinesManager.getColor(type), on = 0, shown = 0;
		double sc = v.getZoomScale();
		for (int i = 0; i + 1 < route.size(); i++)
			for (int k = 1; k < 4; k++) {
				PointsItem a = (PointsItem) route.get(i), b = (PointsItem) route.get(i + 1);
				int x = (int) ((a._MapPoint._Point.x * (4 - k) + b._MapPoint._Point.x * k) / 4 * sc - v.currX * sc) + v.phoneWidth / 2;
				int y = (int) ((a._MapPoint._Point.y * (4 - k) + b._MapPoint._Point.y * k) / 4 * sc - v.currY * sc) + v.phoneHeight / 2;
				if (x < 0 || y < 0 || x >= shot.getWidth() || y >= shot.getHeight())
					continue;
				shown++;
				int p = shot.getPixel(x, y), d = 0;
				for (int c = 0; c < 24; c += 8)
					d += Math.abs((p >> c & 255) - (color >> c & 255));
				if (d < 32)
					on++;
			}
		return new int[] { on, shown };
	}

	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A tap on the open point's popup opens the page's commands; then the one with the title. */
	private static void choose(ExirMapPage page, String title) throws Exception {
		int x = (Integer) field(page.viewer, "resultX"), y = (Integer) field(page.viewer, "resultY") - 3;
		touch(page, MotionEvent.ACTION_DOWN, x, y);
		touch(page, MotionEvent.ACTION_UP, x, y);
		Menu menu = org.robolectric.Shadows.shadowOf(page).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(title))
				page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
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

package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import javax.microedition.lcdui.PortTestRunner;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The nine desk menu types of FirstPage, each chosen by a settings file with that type and started
 * through SplashPage: the desk shows the groups, and a click on a group opens its services.
 */
@RunWith(PortTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstPageMenuTest {

	@Rule
	public ErrorCollector errors = new ErrorCollector();

	private static final List<String> TITLES = Arrays.asList("خدمات شهری", "گردشگری", "اخبار", "فرهنگی");

	@Test
	public void eachMenuTypeShowsTheGroupsAndAClickOpensAGroup() throws Exception {
		Start.reset();
		Start.run(FirstPage.class, null);
		// Group 3 hands its one service to group 4: group 3 is left empty and group 4 has two
		// services, which the desks that list services in place show (a single one opens at once).
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DataBaseHelper.DB_PATH + DataBaseHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE services SET showPlace = ? WHERE serverId = ?", new Object[] { 4, 301 });
		db.close();

		for (int type = 0; type <= 8; type++) {
			final int t = type;
			errors.checkSucceeds(() -> {
				try {
					desk(t);
				} catch (Throwable e) {
					throw new AssertionError("menu type " + t + ": " + e, e);
				}
				return null;
			});
		}
	}

	private void desk(int type) throws Exception {
		Start.reset();
		Start.menuType(type);
		FirstPage desk = (FirstPage) Start.run(FirstPage.class, null);
		assertEquals(type, MobileSettings.getInstance().defaultMenu._MenuType);
		View root = desk.getWindow().getDecorView();

		switch (type) {
		case 0: // a list of the group titles
			assertTrue(Start.texts(desk).containsAll(TITLES));
			AbsListView list = (AbsListView) desk.findViewById(R.id.lst_groups);
			list.performItemClick(list.getChildAt(3), 3, 3);
			assertOpens(desk, 4);
			break;
		case 1: // a grid of the group icons
			assertIcons(root, 1, 2, 3, 4);
			AbsListView grid = (AbsListView) desk.findViewById(R.id.menu_list);
			grid.performItemClick(grid.getChildAt(3), 3, 3);
			assertOpens(desk, 4);
			break;
		case 2: // a row or a column of the icons of the groups that have services: 1, 2, 4 and 7
		case 3:
			assertIcons(root, 1, 2, 4, 7);
			ViewGroup icons = (ViewGroup) desk.findViewById(R.id.menu_list);
			assertEquals(4, icons.getChildCount());
			icons.getChildAt(2).performClick();
			assertOpens(desk, 4);
			break;
		case 4: // the icons, and the desk that shows the chosen group's services
		case 7:
			assertIcons(root, 1, 2, 3, 4);
			assertEquals(Arrays.asList(101, 102), services(desk.findViewById(R.id.llContent)));
			withTag(root, 4).performClick();
			assertEquals(Arrays.asList(301, 401), services(desk.findViewById(R.id.llContent)));
			break;
		case 5: // fixed tiles, among them the four groups and the exit item
			assertIcons(root, 1, 2, 3, 4);
			assertIcons(root, "e");
			desk.findViewById(R.id.tbItem5).performClick();
			animate(desk);
			assertOpens(desk, 4);
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			desk.findViewById(R.id.tbItem13).performClick();
			animate(desk);
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(exit != before && exit.isShowing());
			break;
		case 6: // the titles on a wheel; the leftmost group, 4, shows its services
			assertTrue(Start.texts(desk).containsAll(TITLES));
			assertEquals(Arrays.asList(301, 401), services(desk.findViewById(R.id.llServices)));
			withTag(desk.findViewById(R.id.alMenu), 1).performClick();
			assertEquals(Arrays.asList(101, 102), services(desk.findViewById(R.id.llServices)));
			break;
		case 8: // tiles; the first one opens the slide menu, the others their group
			assertIcons(root, 1, 2, 3, 4);
			withTag(desk.findViewById(R.id.metro_llVertical), 4).performClick();
			assertOpens(desk, 4);
			break;
		}
	}

	private static void assertOpens(FirstPage desk, int group) {
		Intent next = shadowOf(desk).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(ServicesListPage.class.getName(), next.getComponent().getClassName());
		assertEquals(group, next.getIntExtra("categoryId", -1));
		assertNotNull("not in the manifest", desk.getPackageManager().resolveActivity(next, 0));
	}

	/** Each icon mba/i<id>.png is shown by some image or background on the desk. */
	private static void assertIcons(View root, Object... ids) throws Exception {
		List<Bitmap> shown = new ArrayList<Bitmap>();
		bitmaps(root, shown);
		for (Object id : ids) {
			Bitmap icon = BitmapFactory.decodeStream(root.getContext().getAssets().open("mba/i" + id + ".png"));
			boolean found = false;
			for (Bitmap b : shown)
				found |= b != null && b.sameAs(icon);
			assertTrue("icon i" + id + " not shown", found);
		}
	}

	private static void bitmaps(View v, List<Bitmap> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		for (Drawable d : new Drawable[] { v.getBackground(), v instanceof ImageView ? ((ImageView) v).getDrawable() : null })
			if (d instanceof BitmapDrawable)
				out.add(((BitmapDrawable) d).getBitmap());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bitmaps(((ViewGroup) v).getChildAt(i), out);
	}

	/** The server ids of the service images under the view, from their tags. */
	private static List<Integer> services(View v) {
		List<Integer> ids = new ArrayList<Integer>();
		Object tag = v.getTag();
		if (v instanceof ImageView && tag != null)
			ids.add(tag instanceof MobileServiceItem ? ((MobileServiceItem) tag).serverId : (Integer) tag);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				ids.addAll(services(((ViewGroup) v).getChildAt(i)));
		return ids;
	}

	private static View withTag(View v, Object tag) {
		if (tag.equals(v.getTag()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withTag(((ViewGroup) v).getChildAt(i), tag);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Lets the click's zoom animation run to its end, drawing the window frame by frame. */
	private static void animate(FirstPage desk) {
		View v = desk.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			v.draw(canvas);
		}
	}
}

package exir.pageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.popupmenu.ActionItem;
import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;
import com.ralvivik.mobile.portal.theme.RollingMenu;

import exir.datasourceManager.ExirAndroidSqliteManager;
import exir.module.ModuleItem;
import exir.systemCommand.ExirMenuCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.PortTestRunner;

import sama.framework.controls.transparent.PersianDatePicker;
import sama.framework.controls.transparent.TransparentTreeView;
import sama.framework.controls.transparent.cotainer.SelectableTextView;
import sama.framework.controls.transparent.cotainer.TransMultiLanguageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The exir page types of the city-guide group (tools/make_data.py), each opened from the
 * desk through its service's module.
 */
@RunWith(PortTestRunner.class)
public class ExirPagesTest {

	private FirstPage desk;

	@Before
	public void startToTheDesk() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		desk = (FirstPage) Start.run(FirstPage.class, null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void menusShowTheirIconsAndADataSourceBoundOneHandsOnTheChosenRow() throws Exception {
		ExirMenuPage menu = (ExirMenuPage) Start.service(desk, 506);
		ListView list = (ListView) menu.findViewById(R.id.listView1);
		ImageView icon = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.master_list_row_arrow);
		assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(menu.getAssets().open("mba/i2.png"))));
		click(list, 1);
		Activity tour = Start.opened(menu);
		assertEquals("گردش", tour.getTitle().toString());

		// Its rolling menu's items are the rows of a data source, each with its icon; a choice
		// hands its row's value to the workflow (getMenuCommandSelectedValue).
		RollingMenu rolling = views(tour.getWindow().getDecorView(), RollingMenu.class, new ArrayList<RollingMenu>()).get(0);
		assertEquals(2, rolling.listItemsLayout.getChildCount());
		View item = rolling.listItemsLayout.getChildAt(1);
		assertEquals(View.VISIBLE, item.findViewById(R.id.iv_icon).getVisibility());
		assertTrue(((BitmapDrawable) ((ActionItem) item.getTag()).getIcon()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(menu.getAssets().open("mba/i2.png"))));
		item.performClick();
		assertTrue(Start.texts(Start.opened(tour)).contains("2"));
	}

	@Test
	public void aRollingMenuInRowsTakesACommandWithoutAStyle() throws Exception {
		ExirMenuPage menu = (ExirMenuPage) Start.service(desk, 506);
		click((ListView) menu.findViewById(R.id.listView1), 1);
		ExirMultiContentPage tour = (ExirMultiContentPage) Start.opened(menu);
		// The page's rolling command, laid out in rows (direction="horizontal"); it has no style.
		ExirPageHolder holder = tour.getPageHolder();
		ExirMenuCommand rows = new ExirMenuCommand(holder.xmlPage.findInChild("position", "rollTop"), holder);
		rows.direction = "horizontal";
		tour.masterPage.addMenuCommand(rows);
	}

	@Test
	public void theRollingMenuClockStopsWithItsPage() throws Exception {
		ExirMenuPage menu = (ExirMenuPage) Start.service(desk, 506);
		click((ListView) menu.findViewById(R.id.listView1), 1);
		Intent opened = Start.nextStarted(menu, 3000);
		ActivityController<? extends Activity> tour = Robolectric.buildActivity(
				Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
		RollingMenu rolling = views(tour.get().getWindow().getDecorView(), RollingMenu.class, new ArrayList<RollingMenu>()).get(0);
		TextView clock = (TextView) ((ViewGroup) rolling.getChildAt(rolling.getChildCount() - 1)).getChildAt(2);
		tour.pause().stop().destroy();
		// The clock is set every 2 seconds while its page lives, and no more once it is gone.
		clock.setText("");
		Thread.sleep(2500);
		idle();
		assertEquals("", clock.getText().toString());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void aRollingMenuPulledALittleOpensToAThirdOfTheWindow() throws Exception {
		ExirMenuPage menu = (ExirMenuPage) Start.service(desk, 506);
		click((ListView) menu.findViewById(R.id.listView1), 1);
		Activity tour = Start.opened(menu);
		RollingMenu rolling = views(tour.getWindow().getDecorView(), RollingMenu.class, new ArrayList<RollingMenu>()).get(0);
		View bar = rolling.getChildAt(rolling.getChildCount() - 1);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 110, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 110, 0));
		// the snap animation, from its first frame to its end
		rolling.getAnimation().getTransformation(0, new Transformation());
		rolling.getAnimation().getTransformation(1000, new Transformation());
		assertEquals(tour.getWindowManager().getDefaultDisplay().getHeight() / 3, rolling.getLayoutParams().height);
	}

	@Test
	public void aListPageShowsItsDataSourceRowsAndOpensTheChosenOne() throws Exception {
		ExirListviewPage page = (ExirListviewPage) Start.service(desk, 501);
		idle();
		ListView list = (ListView) page.findViewById(R.id.listView1);
		assertEquals(3, list.getCount());
		assertEquals("باغ نادری", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		click(list, 1);
		Activity place = Start.opened(page);
		assertEquals("باغ نادری", place.getTitle().toString());
		assertTrue(Start.texts(place).contains("2"));

		// A long click on a row opens the page's popup (ContainerListener); its remove command
		// (listviewGetSelectedIndex, listviewRemoveIndex) takes the row out of the drag-sort list.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		popup().findViewById(4).performClick();
		idle();
		assertEquals(2, list.getCount());
		assertEquals("باغ نادری", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		// A row flung aside is removed by the same command.
		View second = list.getChildAt(1);
		float y = second.getTop() + second.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, list.getWidth() - 10, y, 0));
		idle();
		assertEquals(1, list.getCount());
		assertEquals("باغ نادری", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		// listviewSetDatasource binds the list to the rows selected again from the SQLite table.
		command(page, "همه مکان ها");
		idle();
		assertEquals(3, list.getCount());
	}

	/** The content of the popup the page shows (after its delay). */
	private static View popup() throws Exception {
		for (int i = 0; i < 100; i++) {
			idle();
			PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (w != null && w.isShowing())
				return w.getContentView();
			Thread.sleep(20);
		}
		throw new AssertionError("no popup");
	}

	/** Runs a command of the page's bottom grid, by its caption. */
	private static void command(Activity page, String caption) {
		AbsListView grid = (AbsListView) page.findViewById(R.id.master_menu_holder);
		for (int i = 0; i < grid.getCount(); i++)
			if (caption.replace('\u06cc', '\u064a').equals(((TextView) grid.getAdapter().getView(i, null, grid)
					.findViewById(R.id.label)).getText().toString())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		throw new AssertionError("no command " + caption);
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	@Test
	public void aTreePageExpandsANodeAndShowsTheChosenChild() throws Exception {
		ExirTreeviewPage page = (ExirTreeviewPage) Start.service(desk, 502);
		final LinearLayout nodes = ((TransparentTreeView) ((ScrollView) page.findViewById(R.id.treeViewPage))
				.getChildAt(0)).layout;
		assertEquals(2, nodes.getChildCount());
		// A click on a node expands it with its child rows; a child is then the selected node.
		nodes.getChildAt(0).performClick();
		waitFor(() -> nodes.getChildCount() == 4);
		assertTrue(Start.texts(page).containsAll(Arrays.asList("منطقه یک", "محله سعدآباد", "محله کوهسنگی", "منطقه دو")));
		nodes.getChildAt(2).performClick();
		command(page, "نمایش");
		assertEquals("محله کوهسنگی", Start.opened(page).getTitle().toString());
	}

	private static ExirSearchPage search(Activity page, String text) throws Exception {
		final ExirSearchPage search = (ExirSearchPage) page;
		((EditText) search.findViewById(R.id.tbxSearch)).setText(text);
		ShadowToast.reset();
		search.findViewById(R.id.btnSearch).performClick();
		return search;
	}

	@Test
	public void aSearchListsTheRowsFoundInTheChosenColumnsAndOpensOne() throws Exception {
		final ExirSearchPage page = search(Start.service(desk, 503), "باغ");
		final ListView found = (ListView) page.findViewById(R.id.lvSearchResult);
		waitFor(() -> found.getAdapter().getCount() == 1);
		// The find signal ran for the row: the title of the found column above the hit, nothing after it.
		assertEquals("نام مکان\nباغ نادری", ((TextView) found.getAdapter().getView(0, null, found)).getText().toString());
		click(found, 0);
		assertEquals("باغ نادری", Start.opened(page).getTitle().toString());
	}

	@Test
	public void aSearchWithNoHitSaysSo() throws Exception {
		final ExirSearchPage page = search(Start.service(desk, 503), "فرودگاه");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("موردی یافت نشد", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(0, ((ListView) page.findViewById(R.id.lvSearchResult)).getAdapter().getCount());
	}

	private static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v))
			out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	@Test
	public void aFormChecksItsFieldsBeforeItSubmits() throws Exception {
		ExirFormPage form = (ExirFormPage) Start.service(desk, 504);
		View root = form.findViewById(R.id.form_layout);
		List<ViewChildTextEdit> boxes = views(root, ViewChildTextEdit.class, new ArrayList<ViewChildTextEdit>());
		assertEquals(4, boxes.size());
		assertEquals(2, views(root, ViewChildSpinner.class, new ArrayList<ViewChildSpinner>()).size());
		assertEquals(1, views(root, AutoCompleteLookup.class, new ArrayList<AutoCompleteLookup>()).size());
		// The office hours: two copies of the sama_hours layout, one row of each table in each.
		assertTrue(Start.texts(form).containsAll(Arrays.asList("شنبه تا چهارشنبه", "۸ تا ۱۴", "پنجشنبه", "۸ تا ۱۲")));

		// An empty required field: the code's message, and the form stays.
		command(form, "ثبت");
		assertEquals("وارد کردن  نام متقاضيالزامی است .", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Start.nextStarted(form, 200));

		// A bad date (31 in the eighth month) in the date box's dialog.
		boxes.get(0).setText("مهدی");
		PersianDatePicker date = views(root, PersianDatePicker.class, new ArrayList<PersianDatePicker>()).get(0);
		date.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.tbxMonth)).setText("8");
		((EditText) dialog.findViewById(R.id.tbxDay)).setText("31");
		command(form, "ثبت");
		assertEquals("وارد کردن  تاريخ مراجعهالزامی است .", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Start.nextStarted(form, 200));

		((EditText) dialog.findViewById(R.id.tbxDay)).setText("30");
		command(form, "ثبت");
		Activity done = Start.opened(form);
		assertTrue(Start.texts(done).contains("مهدی"));
	}

	@Test
	public void aTappedSuggestionFillsTheAutoCompleteField() throws Exception {
		ExirFormPage form = (ExirFormPage) Start.service(desk, 504);
		final AutoCompleteLookup street = views(form.findViewById(R.id.form_layout), AutoCompleteLookup.class,
				new ArrayList<AutoCompleteLookup>()).get(0);
		street.requestFocus();
		street.setText("طبر");
		waitFor(() -> street.getAdapter().getCount() == 1);
		// The host's window never has the focus that lets the field open its list of suggestions.
		street.showDropDown();
		click(views(popup(), ListView.class, new ArrayList<ListView>()).get(0), 0);
		assertEquals("خيابان طبرسي", street.getText().toString());
		assertEquals(2, street.get_SelectedItem().id);
	}

	@Test
	public void aScannedBarcodeComesBackIntoTheForm() throws Exception {
		ExirFormPage form = (ExirFormPage) Start.service(desk, 504);
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		shadowOf(form.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
		command(form, "بارکد");
		// The scanner app is the host's: IntentIntegrator starts it for a result (the pages started
		// before it are skipped), and its answer comes back through onActivityResult.
		Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
		while (!"com.google.zxing.client.android.SCAN".equals(scan.getAction()))
			scan = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "5012345678900"));
		List<ViewChildTextEdit> boxes = views(form.findViewById(R.id.form_layout), ViewChildTextEdit.class,
				new ArrayList<ViewChildTextEdit>());
		assertEquals("5012345678900", boxes.get(boxes.size() - 1).getText().toString());
	}

	@Test
	public void aTwoLanguageListHighlightsTheSelectedTextAndSavesIt() throws Exception {
		ExirMultiLanguageListPage page = (ExirMultiLanguageListPage) Start.service(desk, 505);
		ListView list = (ListView) page.findViewById(R.id.listView1);
		TransMultiLanguageAdapter rows = (TransMultiLanguageAdapter) list.getAdapter();
		assertEquals(3, rows.getCount());
		assertEquals("سلام بر تو ای امام مهربان", rows.getItemAtPos(1).textTranslate);
		// The user selects the first word of the second row's main text.
		markFirstWord(page, list, 0, 7);
		assertEquals(1, rows.getItemAtPos(1).highlights.size());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new ExirAndroidSqliteManager().releaseDataBasePath(
				page.getPageHolder()._Module), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT verse, start, \"end\", color FROM marks", null);
		assertTrue(c.moveToFirst());
		assertEquals("2 0 7 #ffe080", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getString(3));
		c.close();
		db.close();
	}

	@Test
	public void aTextSelectedBackwardsIsMarkedToo() throws Exception {
		ExirMultiLanguageListPage page = (ExirMultiLanguageListPage) Start.service(desk, 505);
		ListView list = (ListView) page.findViewById(R.id.listView1);
		TransMultiLanguageAdapter rows = (TransMultiLanguageAdapter) list.getAdapter();
		// The user drags from the end of the first word back to its start.
		markFirstWord(page, list, 7, 0);
		assertEquals(1, rows.getItemAtPos(1).highlights.size());
	}

	/** Selects from start to end in the second row's main text, lifts the finger and runs the mark command. */
	private void markFirstWord(ExirMultiLanguageListPage page, ListView list, int start, int end) {
		SelectableTextView main = (SelectableTextView) list.getAdapter().getView(1, null, list).findViewById(1);
		Selection.setSelection((Spannable) main.getText(), start, end);
		shadowOf(main).getOnTouchListener().onTouch(main, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		click(list, 1);
		command(page, "نشان");
		idle();
	}
}

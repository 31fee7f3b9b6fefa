package com.ralvivik.mobile.portal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;

import exir.module.ModuleItem;
import exir.pageManager.ExirCameraPage;
import exir.pageManager.ExirGalleryPage;
import exir.pageManager.ExirImagePage;
import exir.pageManager.ExirMultiContentPage;
import exir.pageManager.ExirSplashPage;
import exir.pageManager.ExirTablePage;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sama.framework.controls.transparent.TransparentTextContent;
import sama.framework.controls.transparent.cotainer.SelectableTextView;
import sama.framework.graphics.ImageUtils;

/**
 * The page types of group 5's services (tools/make_data.py), each opened from the desk:
 * gallery, image, text with search, table, splash and camera pages.
 */
@RunWith(PortTestRunner.class)
public class PageTypesTest {

	private FirstPage desk;

	@Before
	public void startToTheDesk() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		desk = (FirstPage) Start.run(FirstPage.class, null);
	}

	@Test
	public void aGalleryShowsItsDataSourceRowsAndAClickRunsItsCommandOnTheChosenOne() throws Exception {
		ExirGalleryPage gallery = (ExirGalleryPage) Start.service(desk, 520);
		GridView grid = (GridView) gallery.findViewById(R.id.gridView1);
		assertEquals(3, grid.getNumColumns());
		assertEquals(3, grid.getAdapter().getCount());
		ViewGroup item = (ViewGroup) grid.getAdapter().getView(1, null, grid);
		assertEquals("باغ نادری", ((TextView) item.getChildAt(0)).getText().toString());
		ImageView image = (ImageView) item.getChildAt(1);
		assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// The gallery is in grid mode: its entrance shows the titled cells' images, and a click
		// bounces the chosen cell's image, then runs the command.
		assertEquals(android.view.View.VISIBLE, image.getVisibility());
		grid.performItemClick(item, 1, 1);
		assertNotNull(image.getAnimation());
		assertNull(shadowOf(gallery).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity photo = Start.opened(gallery);
		assertEquals("باغ نادری", photo.getTitle().toString());
	}

	@Test
	public void anImagePageShowsItsImageInTheZoomableView() throws Exception {
		ExirImagePage page = (ExirImagePage) Start.service(desk, 521);
		assertEquals("نقشه شهر", page.getTitle().toString());
		ImageView image = (ImageView) page.findViewById(R.id.imageView1);
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	/** The highlighted parts of the page's text blocks, block by block. */
	private static List<String> highlights(Activity page) {
		List<String> found = new ArrayList<String>();
		ViewGroup layout = (ViewGroup) page.findViewById(R.id.form_layout);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof SelectableTextView) {
				Spanned text = (Spanned) ((TextView) layout.getChildAt(i)).getText();
				for (BackgroundColorSpan s : text.getSpans(0, text.length(), BackgroundColorSpan.class))
					found.add(i + ":" + text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)));
			}
		return found;
	}

	private static Dialog search(Activity page, String word) {
		AbsListView grid = (AbsListView) page.findViewById(R.id.master_menu_holder);
		for (int i = 0; i < grid.getCount(); i++) {
			android.view.View cell = grid.getAdapter().getView(i, null, grid);
			if ("جستجو".equals(((TextView) cell.findViewById(R.id.label)).getText().toString()))
				grid.performItemClick(cell, i, i);
		}
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText box = (EditText) find(dialog.getWindow().getDecorView(), EditText.class, null);
		box.setText(word);
		return dialog;
	}

	private static android.view.View find(android.view.View v, Class<?> type, String text) {
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.view.View f = find(((ViewGroup) v).getChildAt(i), type, text);
				if (f != null)
					return f;
			}
		return null;
	}

	@Test
	public void theTextSearchHighlightsEachMatchInTurnAndNothingWhenThereIsNone() throws Exception {
		ExirMultiContentPage page = (ExirMultiContentPage) Start.service(desk, 522);
		assertTrue(Start.texts(page).contains("باغ ملي کنار کتابخانه مرکزي است."));
		// The scroll arrows of the text content: the image that the joined path names.
		assertNotNull(ImageUtils.createImage(TransparentTextContent.upImagePath));

		Dialog dialog = search(page, "پارک");
		find(dialog.getWindow().getDecorView(), TextView.class, "جستجو").performClick();
		assertTrue(highlights(page).isEmpty());
		assertTrue(!dialog.isShowing());

		dialog = search(page, "باغ");
		TextView next = (TextView) find(dialog.getWindow().getDecorView(), TextView.class, "بعدی");
		next.performClick();
		assertEquals("[0:باغ]", highlights(page).toString());
		next.performClick();
		assertEquals("[0:باغ, 2:باغ]", highlights(page).toString());
	}

	@Test
	public void theNextSearchGoesOnPastTheMatchInALaterBlock() throws Exception {
		ExirMultiContentPage page = (ExirMultiContentPage) Start.service(desk, 522);
		TextView next = (TextView) find(search(page, "ک").getWindow().getDecorView(), TextView.class, "بعدی");
		// مرکز in the first block, then کنار and کتابخانه in the third
		next.performClick();
		next.performClick();
		next.performClick();
		assertEquals("[0: مرکز, 2: کتابخانه]", highlights(page).toString());
	}

	@Test
	public void aTablePageShowsItsTableXmlAsAnHtmlTable() throws Exception {
		ExirTablePage page = (ExirTablePage) Start.service(desk, 523);
		WebView web = (WebView) page.findViewById(R.id.form_table_id);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<table id='tb1'"));
		assertTrue(html, html.contains("شهرداري") && html.contains("آب و فاضلاب") && html.contains("تعطيل"));
	}

	@Test
	public void aTableRowShortOfACellIsShownToo() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DataBaseHelper.DB_PATH + DataBaseHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("SELECT pageContent FROM services WHERE serverId = 523", null);
		c.moveToFirst();
		// the last row leaves out its last cell
		String pages = c.getString(0).replaceFirst("&lt;td&gt;[^&]*&lt;/td&gt;(&lt;/tr&gt;&lt;/tbody&gt;)", "$1");
		c.close();
		db.execSQL("UPDATE services SET pageContent = ? WHERE serverId = 523", new Object[] { pages });
		db.close();
		ModuleItem._AllModules.clear();
		ExirTablePage page = (ExirTablePage) Start.service(desk, 523);
		WebView web = (WebView) page.findViewById(R.id.form_table_id);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("آب و فاضلاب") && !html.contains("تعطيل"));
	}

	@Test
	public void aSplashPageShowsItsImageThenGoesToItsNextState() throws Exception {
		ExirSplashPage splash = (ExirSplashPage) Start.service(desk, 524);
		assertNotNull(((ImageView) splash.findViewById(R.id.splashImageView)).getBackground());
		Activity about = Start.opened(splash);
		assertEquals("معرفي شهر", about.getTitle().toString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aCameraPageAsksTheCameraAppForAPictureAndShowsIt() throws Exception {
		ExirCameraPage page = (ExirCameraPage) Start.service(desk, 525);
		ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		// The camera app writes the picture where it was asked to.
		Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
		ViewGroup layout = (ViewGroup) page.findViewById(R.id.form_layout);
		ImageView shot = (ImageView) layout.getChildAt(layout.getChildCount() - 1);
		assertEquals(10, ((BitmapDrawable) shot.getDrawable()).getBitmap().getWidth());
	}
}

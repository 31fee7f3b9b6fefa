package com.ralvivik.mobile.portal.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.pages.SplashPage;

import java.io.File;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The three books opened the way the app opens them, on the sample data of tools/make_books.py.
 */
@RunWith(PortTestRunner.class)
public class BooksTest {
	private final File ghazalDb = new File("sdcard/" + DataBaseHelper.DB_NAME + "/ghazal.s3db");

	@Before
	public void start() {
		Robolectric.buildActivity(SplashPage.class).setup();
	}

	@After
	public void removeInstalledDatabase() {
		ghazalDb.delete();
		ghazalDb.getParentFile().delete();
		ghazalDb.getParentFile().getParentFile().delete();
	}

	/** Waits for the page's worker thread to start the next page. */
	private static Intent nextStarted(Activity page) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(page).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(50);
		}
		throw new AssertionError("no page started");
	}

	private static <T extends Activity> T open(Class<T> page, Intent intent) {
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	@Test
	public void nahjCoverLeadsToAnEntryWithItsTranslation() throws Exception {
		ShowCover cover = open(ShowCover.class, new Intent().putExtra("bookName", "nahj"));
		Intent book = nextStarted(cover);
		assertEquals(NahjBook.class.getName(), book.getComponent().getClassName());

		// Letters are category 1, whose index and texts are the "3" files.
		NahjBook nahj = open(NahjBook.class, book);
		((ListView) nahj.findViewById(R.id.lst_main_menu)).performItemClick(null, 1, 1);
		NahjIndexPage index = open(NahjIndexPage.class, shadowOf(nahj).getNextStartedActivity());
		ListView titles = (ListView) index.findViewById(R.id.lst_main_menu);
		assertEquals(2, titles.getAdapter().getCount());

		titles.performItemClick(null, 1, 1);
		NahjTranslatePage entry = open(NahjTranslatePage.class, shadowOf(index).getNextStartedActivity());
		String text = ((TextView) entry.findViewById(R.id.txt_nahjText)).getText().toString();
		assertTrue(text, text.contains("\u00bbنامه 2\u00ab") && text.endsWith("ترجمه نامه 2"));
	}

	@Test
	public void sahifeChapterAndItsTranslation() {
		SahifeBook book = open(SahifeBook.class, new Intent());
		ListView chapters = (ListView) book.findViewById(R.id.lst_main_menu);
		assertEquals(54, chapters.getAdapter().getCount());
		chapters.performItemClick(null, 2, 2);
		SahifeContent chapter = open(SahifeContent.class, shadowOf(book).getNextStartedActivity());
		String text = ((TextView) chapter.findViewById(R.id.txt_sahifeText)).getText().toString();
		assertTrue(text, text.endsWith("رَقْمُ 3"));

		chapter.onOptionsItemSelected(new RoboMenuItem(1));
		SahifeTranslate translation = open(SahifeTranslate.class, shadowOf(chapter).getNextStartedActivity());
		text = ((TextView) translation.findViewById(R.id.txt_sahifeText)).getText().toString();
		assertTrue(text, text.endsWith("ترجمه دعای 3"));
	}

	/**
	 * The searcher cuts its excerpt from the text without diacritics; the chapter page must still
	 * mark that excerpt in the text with them.
	 */
	@Test
	public void searchHitIsMarkedInTheTextWithItsDiacritics() throws Exception {
		SahifeSearcher searcher = open(SahifeSearcher.class, new Intent());
		((EditText) searcher.findViewById(R.id.searchInput)).setText("رقم 54");
		searcher.findViewById(R.id.btnSearch).performClick();
		ListView hits = (ListView) searcher.findViewById(R.id.searchedList);
		for (int i = 0; i < 100 && (hits.getAdapter() == null || hits.getAdapter().getCount() == 0); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, hits.getAdapter().getCount());

		hits.performItemClick(null, 0, 0);
		Intent intent = shadowOf(searcher).getNextStartedActivity();
		String excerpt = intent.getStringExtra("coloredText");
		SahifeContent chapter = open(SahifeContent.class, intent);
		Spanned text = (Spanned) ((TextView) chapter.findViewById(R.id.txt_sahifeText)).getText();
		ForegroundColorSpan mark = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		String marked = text.subSequence(text.getSpanStart(mark), text.getSpanEnd(mark)).toString();
		assertTrue(marked, marked.endsWith("رَقْمُ 54") && marked.length() > excerpt.length());
		assertEquals(excerpt, marked.replaceAll("[\u064b-\u0652]", ""));
	}

	@Test
	public void hafezListsGhazalsAndShowsTheVersesOfOne() {
		HafezBook book = open(HafezBook.class, new Intent());
		ListView ghazals = (ListView) book.findViewById(R.id.lst_hafez_ghazaliat);
		assertEquals(3, ghazals.getAdapter().getCount());
		ghazals.performItemClick(null, 1, 1);
		HafezBook ghazal = open(HafezBook.class, shadowOf(book).getNextStartedActivity());
		ListView verses = (ListView) ghazal.findViewById(R.id.lst_hafez_ghazal_content);
		assertEquals(4, verses.getAdapter().getCount());
		assertEquals("غزل 2 بیت 1 مصراع 1", verses.getAdapter().getItem(0).toString());
	}
}

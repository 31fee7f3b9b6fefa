package com.ralvivik.mobile.portal.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterGhazal;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;
import com.ralvivik.mobile.portal.utils.StringUtils;

import exir.module.ModuleItem;

import java.io.File;
import java.util.Arrays;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The three books opened from the desk through service 603 (its module's showNahjBook,
 * showSahifeBook and showHafezBook), on the sample data of tools/make_books.py.
 */
@RunWith(PortTestRunner.class)
public class BooksTest {
	private final File ghazalDb = new File("sdcard/" + DataBaseHelper.DB_NAME + "/ghazal.s3db");

	@After
	public void removeInstalledDatabase() {
		ghazalDb.delete();
		ghazalDb.getParentFile().delete();
		ghazalDb.getParentFile().getParentFile().delete();
	}

	/** From the desk to the book at the given place of service 603's menu, past its cover. */
	private static Activity book(int position) throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		Activity menu = Start.service((FirstPage) Start.run(FirstPage.class, null), 603);
		ListView list = (ListView) menu.findViewById(R.id.listView1);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShowCover cover = (ShowCover) Start.opened(menu);
		assertTrue(cover.findViewById(R.id.img_book_splash).getBackground() != null);
		return open(cover);
	}

	/** Builds the page the given one started, waiting for its worker thread (the cover's 3 s). */
	private static Activity open(Activity from) throws Exception {
		Intent next = Start.nextStarted(from, 10000);
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
				next).setup().get();
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void nahjLeadsToAnEntryWithItsTranslation() throws Exception {
		NahjBook nahj = (NahjBook) book(0);
		// Letters are category 1, whose index and texts are the "3" files.
		((ListView) nahj.findViewById(R.id.lst_main_menu)).performItemClick(null, 1, 1);
		NahjIndexPage index = (NahjIndexPage) open(nahj);
		ListView titles = (ListView) index.findViewById(R.id.lst_main_menu);
		assertEquals(79, titles.getAdapter().getCount());

		titles.performItemClick(null, 1, 1);
		String text = text(open(index), R.id.txt_nahjText);
		assertTrue(text, text.contains("\u00bbنامه 2\u00ab") && text.endsWith("ترجمه نامه 2"));
	}

	/** The search walks the whole book: a letter, and a saying whose hit opens with its title and translation. */
	@Test
	public void nahjSearchFindsALetterAndASayingAndOpensIt() throws Exception {
		NahjBook nahj = (NahjBook) book(0);
		nahj.onOptionsItemSelected(new RoboMenuItem(1));
		NahjContentSearcher searcher = (NahjContentSearcher) open(nahj);
		assertEquals(1, search(searcher, "نامه 79").getAdapter().getCount());
		ListView hits = search(searcher, "حکمت 480");
		assertEquals(1, hits.getAdapter().getCount());
		hits.performItemClick(null, 0, 0);
		Intent intent = shadowOf(searcher).getNextStartedActivity();
		assertEquals("480- حکمت 480", intent.getStringExtra("title"));
		String text = text(Robolectric.buildActivity(NahjContentPage.class, intent).setup().get(), R.id.txt_nahjText);
		assertTrue(text, text.contains("\u00bbحکمت 480\u00ab") && text.endsWith("ترجمه حکمت 480"));
	}

	/**
	 * A chapter and its translation; then a search, whose excerpt is cut from the text without
	 * diacritics: the chapter page must still mark it in the text with them.
	 */
	@Test
	public void sahifeChapterItsTranslationAndASearchHitMarkedInTheText() throws Exception {
		SahifeBook book = (SahifeBook) book(1);
		ListView chapters = (ListView) book.findViewById(R.id.lst_main_menu);
		assertEquals(54, chapters.getAdapter().getCount());
		chapters.performItemClick(null, 2, 2);
		SahifeContent chapter = (SahifeContent) open(book);
		assertTrue(text(chapter, R.id.txt_sahifeText).endsWith("رَقْمُ 3"));
		chapter.onOptionsItemSelected(new RoboMenuItem(1));
		assertTrue(text(open(chapter), R.id.txt_sahifeText).endsWith("ترجمه دعای 3"));

		book.onOptionsItemSelected(new RoboMenuItem(1));
		SahifeSearcher searcher = (SahifeSearcher) open(book);
		// Typed with the Arabic yeh, which the search folds to the Persian one of the text.
		assertEquals(54, search(searcher, "الرحيم").getAdapter().getCount());
		ListView hits = search(searcher, "رقم 54");
		assertEquals(1, hits.getAdapter().getCount());
		hits.performItemClick(null, 0, 0);
		Intent intent = shadowOf(searcher).getNextStartedActivity();
		String excerpt = intent.getStringExtra("coloredText");
		SahifeContent hit = Robolectric.buildActivity(SahifeContent.class, intent).setup().get();
		Spanned text = (Spanned) ((TextView) hit.findViewById(R.id.txt_sahifeText)).getText();
		ForegroundColorSpan mark = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		String marked = text.subSequence(text.getSpanStart(mark), text.getSpanEnd(mark)).toString();
		assertTrue(marked, marked.endsWith("رَقْمُ 54") && marked.length() > excerpt.length());
		assertEquals(excerpt, marked.replaceAll("[\u064b-\u0652]", ""));
	}

	/** Types the word, starts the search and waits for its worker thread to close the progress. */
	private static ListView search(Activity searcher, String word) throws Exception {
		((EditText) searcher.findViewById(R.id.searchInput)).setText(word);
		searcher.findViewById(R.id.btnSearch).performClick();
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return (ListView) searcher.findViewById(R.id.searchedList);
	}

	@Test
	public void hafezListsGhazalsAndShowsTheVersesOfOne() throws Exception {
		HafezBook book = (HafezBook) book(2);
		ListView ghazals = (ListView) book.findViewById(R.id.lst_hafez_ghazaliat);
		assertEquals(3, ghazals.getAdapter().getCount());
		ghazals.performItemClick(null, 1, 1);
		ListView verses = (ListView) open(book).findViewById(R.id.lst_hafez_ghazal_content);
		assertEquals(4, verses.getAdapter().getCount());
		assertEquals("غزل 2 بیت 1 مصراع 1", verses.getAdapter().getItem(0).toString());
	}

	@Test
	public void theGhazalNamesCanBeReadAgainByTheSameAdapter() throws Exception {
		book(2);
		DBAdapterGhazal db = new DBAdapterGhazal().open();
		db.fetchPoemNames();
		DBAdapterGhazal.poemNameList.clear();
		db.fetchPoemNames();
		assertEquals(3, DBAdapterGhazal.poemNameList.size());
	}

	/** A search with no hit closes its progress and counter and leaves the list empty, in both searchers. */
	@Test
	public void aSearchWithNoHitEndsWithAnEmptyList() throws Exception {
		Robolectric.buildActivity(com.ralvivik.mobile.portal.pages.SplashPage.class).setup();
		for (Class<? extends Activity> page : Arrays.asList(NahjContentSearcher.class, SahifeSearcher.class)) {
			Activity searcher = Robolectric.buildActivity(page, new Intent()).setup().get();
			assertNull(search(searcher, "کهکشان").getAdapter());
			assertEquals(View.GONE, searcher.findViewById(R.id.textUpdate).getVisibility());
		}
	}

	@Test
	public void findIndexListsEveryPlaceIncludingOverlappingOnes() {
		assertEquals(Arrays.asList(0, 1, 2, 5), StringUtils.findIndex("aaaabaa", "aa"));
		assertTrue(StringUtils.findIndex("سلام", "درود").isEmpty());
		assertTrue(StringUtils.findIndex("سلام", "").isEmpty());
	}
}

package com.ralvivik.mobile.portal.citydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;

import exir.module.ModuleItem;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The city places database (tools/make_citydb.py) from the desk: service 540's menu opens the
 * categories and the search.
 */
@RunWith(PortTestRunner.class)
public class CityDBTest {

	private Activity menu;

	@Before
	public void startTheService() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		menu = Start.service((FirstPage) Start.run(FirstPage.class, null), 540);
	}

	private static Activity click(Activity page, int listId, int position) throws Exception {
		AbsListView list = (AbsListView) page.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Start.opened(page);
	}

	private CityDBSearchPage search(String text) throws Exception {
		CityDBSearchPage search = (CityDBSearchPage) click(menu, R.id.listView1, 1);
		((EditText) search.findViewById(R.id.citydb_search_text)).setText(text);
		search.onOptionsItemSelected(null);
		return search;
	}

	/** The message of the dialog the search page shows last, once the search has ended. */
	private static String message(Activity page) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d.isShowing() && shadowOf(d).getMessage() != null
					&& !shadowOf(d).getMessage().toString().startsWith("در حال"))
				return shadowOf(d).getMessage().toString();
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void theCategoriesListTheirPlacesAPlaceShowsItsTextAndASearchFindsAPlaceByAWord() throws Exception {
		Activity categories = click(menu, R.id.listView1, 0);
		assertEquals(3, ((ListView) categories.findViewById(R.id.lst_main_menu)).getCount());
		Activity health = click(categories, R.id.lst_main_menu, 0);
		Activity hospitals = click(health, R.id.lst_main_menu, 0);
		assertEquals(2, ((ListView) hospitals.findViewById(R.id.lst_main_menu)).getCount());
		Activity place = click(hospitals, R.id.lst_main_menu, 1);
		String text = ((TextView) place.findViewById(R.id.citydb_textcontent)).getText().toString();
		assertTrue(text, text.contains("بیمارستان قائم") && text.contains("051-38012000") && text.contains("احمدآباد"));

		Activity found = Start.opened(search("فردوسی"));
		assertEquals(1, ((ListView) found.findViewById(R.id.lst_main_menu)).getCount());
		Activity university = click(found, R.id.lst_main_menu, 0);
		assertTrue(((TextView) university.findViewById(R.id.citydb_textcontent)).getText().toString()
				.contains("میدان آزادی"));
	}

	@Test
	public void aSearchWithoutAHitOrWithTooShortATextShowsTheCodesMessage() throws Exception {
		assertEquals("موردي پيدا نشد.", message(search("فرودگاه")));
		assertEquals("عنوان مورد جستجو بايد بيشتر از يك حرف باشد.", message(search("")));
	}
}

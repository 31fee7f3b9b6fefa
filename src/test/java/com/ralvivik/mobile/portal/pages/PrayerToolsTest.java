package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.utils.calendar.PrayTimes;

import exir.module.ModuleItem;

import java.io.InputStream;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sama.framework.calendar.Date;
import sama.framework.calendar.PersianCalendar;

/**
 * Service 601 (tools/make_data.py): prayer times, the next prayer, today's dates, the Qibla finder
 * and the Zekr counter, each through its system command.
 */
@RunWith(PortTestRunner.class)
public class PrayerToolsTest {
	private Activity menu;

	@Before
	public void openTheService() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		menu = Start.service((FirstPage) Start.run(FirstPage.class, null), 601);
	}

	private Activity option(int position) throws Exception {
		ListView list = (ListView) menu.findViewById(R.id.listView1);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Start.opened(menu);
	}

	/** The six times of a day's row of the shipped cal/ptt0.bin, as "hh:mm". */
	private String[] shippedTimes(Date day) throws Exception {
		byte[] row = new byte[12];
		InputStream in = menu.getAssets().open("cal/ptt0.bin");
		in.skip(12L * (PersianCalendar.getDayNumber(day) - 1));
		assertEquals(12, in.read(row));
		String[] times = new String[6];
		for (int i = 0; i < 6; i++)
			times[i] = String.format("%02d:%02d", row[2 * i], row[2 * i + 1]);
		return times;
	}

	@Test
	public void thePrayTimesPageShowsTodaysRowOfTheShippedTable() throws Exception {
		Date today = PersianCalendar.getToday();
		String[] t = shippedTimes(today);
		String text = ((TextView) option(0).findViewById(R.id.txt_oghate_sharee_content)).getText().toString();
		assertEquals("تاريخ: " + today + "\nاذان صبح: " + t[0] + "\nطلوع آفتاب: " + t[1] + "\nاذان ظهر: " + t[2]
				+ "\nغروب آفتاب: " + t[3] + "\nاذان مغرب: " + t[4] + "\nنيمه شب: " + t[5] + "\n", text);
	}

	/** The next prayer at a local hour (the default time zone moved so that it is that hour now). */
	private String nextPrayerAt(int hour) throws Exception {
		TimeZone zone = TimeZone.getDefault();
		long day = 24 * 3600000L, offset = ((hour * 3600000L - System.currentTimeMillis()) % day + day) % day;
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
		try {
			List<String> texts = Start.texts(option(1));
			return toLatin(texts.get(texts.size() - 1));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static String toLatin(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(c >= '\u06f0' && c <= '\u06f9' ? (char) ('0' + c - '\u06f0') : c);
		return b.toString();
	}

	@Test
	public void theNextPrayerIsNoonBeforeItAndTomorrowsDawnAfterTheLastOne() throws Exception {
		// At 10:00 in Mashhad noon comes next (worked out by PrayTime, a minute from the table's).
		String noon = nextPrayerAt(10);
		assertTrue(noon, noon.startsWith("اذان ظهر : "));
		Date today = PersianCalendar.getToday();
		int shipped = minutes(shippedTimes(today)[2]), worked = minutes(noon.substring(noon.length() - 5));
		assertTrue(noon, Math.abs(shipped - worked) <= 2);

		// After the evening prayer it is tomorrow's dawn from the shipped table.
		String dawn = nextPrayerAt(23);
		today = PersianCalendar.getToday();
		today.day++;
		PersianCalendar.correctDate(today);
		assertEquals("اذان صبح : " + shippedTimes(today)[0], dawn);
	}

	@Test
	public void theLastDayOfALeapYearTakesTheTablesLastRow() throws Exception {
		String[] t = shippedTimes(new Date(1404, 12, 29));
		assertEquals(t[0], PrayTimes.getInstance().getTimes(new Date(1404, 12, 30)).time1.toString());
	}

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
	}

	@Test
	public void todaysPageShowsTheHijriDateAndTheConvertedDates() throws Exception {
		String text = Start.texts(option(2)).get(2);
		Date today = PersianCalendar.getToday();
		assertTrue(text, text.startsWith("امروز به قمري: "
				+ com.ralvivik.mobile.portal.utils.calendar.NegarIslamicDate.jalaliToIslamic(today)));
		assertTrue(text, text.endsWith("(" + (today.year - 1) + today.getMonth99() + String.format("%02d", today.day)
				+ ")\n نوروز امسال: 1405/01/01\n سيزده بدر: 1405/01/13\n نوروز سال 1406: 1406/01/01"));
	}

	/**
	 * The great-circle bearing of the Kaaba is 234.66 degrees from Mashhad and 218.41 from Tehran;
	 * the code's formula gives them mirrored (125.34, 141.59), floors them and keeps 180 minus that.
	 */
	@Test
	public void theQiblaFromMashhadThenTehranChosenBySelectLocation() throws Exception {
		QiblaFinder mashhad = (QiblaFinder) option(3);
		assertEquals(55, QiblaView.DELTA_ANGLE);
		View select = mashhad.findViewById(R.id.ibtn_select_location);
		assertEquals("تهران", ((TextView) select).getText().toString());

		select.performClick();
		QiblaFinder tehran = (QiblaFinder) Start.opened(mashhad);
		assertEquals(39, QiblaView.DELTA_ANGLE);
		assertTrue(Start.texts(tehran).contains("جهت قبله از تهران"));
		assertEquals(View.GONE, tehran.findViewById(R.id.ibtn_select_location).getVisibility());
	}

	private static void press(View button) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void theZekrCounterCountsResetsAndSavesIntoTheVariable() throws Exception {
		ZekrCounter counter = (ZekrCounter) option(4);
		View plus = counter.findViewById(R.id.zekr_btn_plus);
		press(plus);
		press(plus);
		press(counter.findViewById(R.id.zekr_referesh_count));
		for (int i = 0; i < 3; i++)
			press(plus);
		assertEquals("3", ((TextView) counter.findViewById(R.id.zekr_count_tv)).getText().toString());

		press(counter.findViewById(R.id.zekr_save_count));
		assertTrue(Start.texts(Start.opened(counter)).contains("3"));
	}
}

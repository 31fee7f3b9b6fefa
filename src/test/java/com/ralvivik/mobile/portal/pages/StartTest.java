package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.PortTestRunner;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.engine.MobileSettings;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sama.framework.calendar.PersianCalendar;

/**
 * The start through SplashPage to the home desk, with the shipped data.
 */
@RunWith(PortTestRunner.class)
public class StartTest {

	@Before
	public void newProcess() throws Exception {
		Start.reset();
	}

	private static FirstPage start() throws Exception {
		Start.reset();
		return (FirstPage) Start.run(FirstPage.class, null);
	}

	private static String text(FirstPage desk, int id) {
		return ((TextView) desk.findViewById(id)).getText().toString();
	}

	@Test
	public void startEndsOnTheDeskWithTheGroupsTodaysDatesAndPrayerTimes() throws Exception {
		FirstPage desk = start();

		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < MobileSettings.getInstance().groupItems.size(); i++)
			titles.add(MobileSettings.getInstance().groupItems.get(i)._Title);
		assertEquals("[خدمات شهری, گردشگری, اخبار, فرهنگی, شهر من, مذهبی, ابزارها]", titles.toString());
		LinearLayout menu = (LinearLayout) desk.findViewById(R.id.menu_list);
		assertEquals(5, menu.getChildCount());
		for (int i = 0; i < 4; i++)
			assertNotNull(((ImageView) menu.getChildAt(i)).getDrawable());

		sama.framework.calendar.Date today = PersianCalendar.getToday();
		assertEquals(today.toString(), text(desk, R.id.txt_tarikheShamsi));
		assertEquals(new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(new Date()),
				text(desk, R.id.txt_tarikheMiladi));
		String hijri = text(desk, R.id.txt_tarikheGhamari);
		assertTrue(hijri, hijri.endsWith(" " + HijrahDate.now().get(ChronoField.YEAR)));

		// The times of today's row of cal/ptt0.bin, six (hour, minute) pairs a day.
		byte[] row = new byte[12];
		InputStream in = desk.getAssets().open("cal/ptt0.bin");
		in.skip(12L * (PersianCalendar.getDayNumber(today) - 1));
		assertEquals(12, in.read(row));
		int[] ids = { R.id.txt_azaneSobh, R.id.txt_tolueAftab, R.id.txt_azaneZohr, -1, R.id.txt_azaneMaghreb };
		for (int i = 0; i < ids.length; i++)
			if (ids[i] != -1)
				assertEquals(String.format("%02d:%02d", row[2 * i], row[2 * i + 1]), text(desk, ids[i]));
	}

	private static SQLiteDatabase portalDb() {
		return SQLiteDatabase.openDatabase(DataBaseHelper.DB_PATH + DataBaseHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	private static List<Integer> serviceIds() {
		SQLiteDatabase db = portalDb();
		Cursor c = db.rawQuery("SELECT serverId FROM services ORDER BY serverId", null);
		List<Integer> ids = new ArrayList<Integer>();
		while (c.moveToNext())
			ids.add(c.getInt(0));
		c.close();
		db.close();
		return ids;
	}

	private static void sql(String statement, Object... args) {
		SQLiteDatabase db = portalDb();
		db.execSQL(statement, args);
		db.close();
	}

	@Test
	public void aSecondStartKeepsTheRowsAndANewBuildDateReloadsTheServices() throws Exception {
		start();
		assertEquals("[101, 102, 201, 301, 401, 730, 731, 732]", serviceIds().toString());
		sql("DELETE FROM services WHERE serverId = ?", 201);

		start();
		assertEquals("[101, 102, 301, 401, 730, 731, 732]", serviceIds().toString());

		sql("UPDATE settings SET buildDate = ?", "1400/01/01");
		start();
		assertEquals("[101, 102, 201, 301, 401, 730, 731, 732]", serviceIds().toString());
		assertEquals("1405/09/22", MobileSettings.getInstance().buildDate);
	}

	@Test
	public void membershipStaysOnAndIsInactiveWithoutAMobileNumber() throws Exception {
		start();
		MobileSettings se = MobileSettings.getInstance();
		assertTrue(se.hasMem);
		assertFalse(se.doDebug);
		assertEquals("", se.mobileNo);
		assertFalse(se.activate);

		// Registered: a saved mobile number keeps the activation the next start reads.
		se.mobileNo = "09121234567";
		se.activate = true;
		se.saveSettings(se);
		start();
		assertTrue(MobileSettings.getInstance().hasMem);
		assertTrue(MobileSettings.getInstance().activate);
	}
}

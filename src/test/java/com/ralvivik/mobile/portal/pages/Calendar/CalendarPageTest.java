package com.ralvivik.mobile.portal.pages.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;
import com.ralvivik.mobile.portal.utils.calendar.IslamicYearMonthManager;

import exir.module.ModuleItem;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sama.framework.calendar.Date;
import sama.framework.calendar.PersianCalendar;

/**
 * Service 602 (tools/make_data.py): its module runs showCalendar over its events and Hijri month
 * lengths, from 1403 to 1406 (which the command cuts to 1395).
 */
@RunWith(PortTestRunner.class)
public class CalendarPageTest {
	private FirstPage desk;
	private CalendarPage2 page;
	private GridView grid;

	@Before
	public void openTheCalendar() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		desk = (FirstPage) Start.run(FirstPage.class, null);
		// The desk has run the module silently (the settings' calendar service): the Hijri months
		// are loaded and no page is opened.
		assertEquals(19, IslamicYearMonthManager.getInstance().getItems().size());
		assertNull(Start.nextStarted(desk, 200));
		page = (CalendarPage2) Start.service(desk, 602);
		grid = (GridView) page.findViewById(R.id.grid_days);
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private void move(int id, int times) {
		for (int i = 0; i < times; i++)
			page.findViewById(id).performClick();
	}

	private List<String> days() {
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++)
			days.add((String) grid.getItemAtPosition(i));
		return days;
	}

	@Test
	public void opensOnTodaysMonthWithTodayMarkedAndADayShowsItsEventAndDates() throws Exception {
		Date today = PersianCalendar.getToday();
		assertEquals(today.year + "/" + today.getMonth99(), text(R.id.txt_month));
		int at = days().indexOf(String.valueOf(today.day));
		TextView cell = (TextView) grid.getAdapter().getView(at, null, grid).findViewById(R.id.txt_days_of_month);
		assertEquals(Color.BLACK, cell.getCurrentTextColor());

		move(R.id.btn_prevMonth, today.month - 1);
		assertEquals(today.year + "/01", text(R.id.txt_month));
		grid.performItemClick(null, days().indexOf("1"), 0);
		assertEquals("- عید نوروز\nدید و بازدید نوروزی", text(R.id.txt_monasebat));
		// 1 Farvardin 1405 is 21 March 2026, and the 1916th day of the shipped Hijri months from
		// 1 Muharram 1432 (1389/09/16): 3 Shawwal 1447.
		assertEquals("3 شوال 1447", text(R.id.txt_Monasebat_ghamari));
		assertEquals("21 Mar 2026", text(R.id.txt_Monasebat_miladi));
	}

	@Test
	public void aTapOnABlankCellLeavesTheShownDay() throws Exception {
		grid.performItemClick(null, days().indexOf("1"), 0);
		String events = text(R.id.txt_monasebat), hijri = text(R.id.txt_Monasebat_ghamari);
		grid.performItemClick(null, days().indexOf(""), 0);
		assertEquals(events, text(R.id.txt_monasebat));
		assertEquals(hijri, text(R.id.txt_Monasebat_ghamari));
	}

	@Test
	public void theLeapEsfandOf1404HasThirtyDaysFromThursday() throws Exception {
		move(R.id.btn_prevMonth, 40);
		assertEquals("1403/01", text(R.id.txt_month));
		move(R.id.btn_nextMonth, 23);
		assertEquals("1404/12", text(R.id.txt_month));
		// 1404 is leap by the 2820-year rule of PersianCalendar.isLeapYear (which makes 1403/01/01
		// 20 March 2024, so 1 Esfand 1404 is 19 February 2026, a Thursday). Friday is the first
		// column and Saturday the last, so Thursday is the second.
		List<String> days = days();
		assertEquals(1, days.indexOf("1"));
		assertEquals(35, days.size());
		assertTrue(days.contains("30"));
	}

	@Test
	public void movingPastTheLastYearIsRefused() throws Exception {
		// The command cuts the module's last year 1406 to 1395: past this year's Esfand the page
		// stays.
		move(R.id.btn_nextMonth, 24);
		assertEquals(PersianCalendar.getToday().year + "/12", text(R.id.txt_month));
	}
}

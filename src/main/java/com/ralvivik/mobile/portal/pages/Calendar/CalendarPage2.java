package com.ralvivik.mobile.portal.pages.Calendar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.utils.adapter.GridDaysOfMonthAdapter;
import com.ralvivik.mobile.portal.utils.calendar.CalendarManager;
import com.ralvivik.mobile.portal.utils.calendar.NegarIslamicDate;

import exir.datasourceManager.ExirDataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.GenericCalendar;
import sama.framework.graphics.ImageUtils;

import utils.android.SabaObjectRepository;

/**
 * A month of the calendar named by the intent's "type" ("jalali", "islamic"/"hijri" or
 * "gregorian"), a grid of days with holidays from the events data ("data", a data source in the
 * object repository), today and the days that have a reminder marked. The arrows move a month;
 * a tap on a day shows its events and related works (and, in the Jalali calendar, its Hijri and
 * Gregorian dates), a long tap sets or clears its reminder. Months move within the years the
 * showCalendar command gave (CalendarManager.fromYear to toYear), today's year always among them.
 * Reminders are kept per calendar type in the app's preferences. "background", "header",
 * "footer", "next" and "pre" name images for the page, the month bar, the events area and the
 * two arrows.
 */
public class CalendarPage2 extends Activity {

	public static class Reminder {
		public final Date date;

		public Reminder(Date date) {
			this.date = date;
		}
	}

	/** The reminders of the calendar shown last, as GridDaysOfMonthAdapter reads them. */
	public static final List<Reminder> reminders = new LinkedList<Reminder>();
	private static Date currentDate = new Date(1, 1, 1);

	private GenericCalendar calendar;
	private CalendarManager manager;
	private String type;
	private String[] names;
	private GridView grid;
	private TextView txtMonth, txtEvents, txtHijri, txtGregorian;

	/** A copy of the month shown (the adapter changes its day). */
	public static Date getCurrentDate() {
		return new Date(currentDate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		type = getIntent().getStringExtra("type");
		calendar = new GenericCalendar(calendarType(type));
		manager = new CalendarManager((ExirDataSource) SabaObjectRepository.getInstance().getObject(
				getIntent().getIntExtra("data", -1)));
		setImage(findViewById(R.id.lay_calendar), "background");
		setImage(findViewById(R.id.lay_month), "header");
		setImage(findViewById(R.id.lay_monasebat), "footer");
		setImage(findViewById(R.id.btn_nextMonth), "next");
		setImage(findViewById(R.id.btn_prevMonth), "pre");
		txtMonth = (TextView) findViewById(R.id.txt_month);
		txtEvents = (TextView) findViewById(R.id.txt_monasebat);
		txtHijri = (TextView) findViewById(R.id.txt_Monasebat_ghamari);
		txtGregorian = (TextView) findViewById(R.id.txt_Monasebat_miladi);
		grid = (GridView) findViewById(R.id.grid_days);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (names[position].length() == 0)
					return;
				Date d = dayAt(position);
				txtEvents.setText(manager.getEvents(d) + manager.getRelWorks(d));
				showDates(d);
			}
		});
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (names[position].length() == 0)
					return false;
				toggleReminder(dayAt(position));
				return true;
			}
		});
		findViewById(R.id.btn_nextMonth).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveMonth(1);
			}
		});
		findViewById(R.id.btn_prevMonth).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveMonth(-1);
			}
		});
		Date today = calendar.getToday();
		currentDate = new Date(today.year, today.month, 1);
		loadReminders();
		showMonth();
		showDates(today);
	}

	static int calendarType(String type) {
		if ("gregorian".equalsIgnoreCase(type))
			return GenericCalendar.GREGORIAN_CALENDAR;
		if ("islamic".equalsIgnoreCase(type) || "hijri".equalsIgnoreCase(type))
			return GenericCalendar.ISLAMIC_CALENDAR;
		return GenericCalendar.JALALI_CALENDAR;
	}

	private void setImage(View v, String extra) {
		Bitmap b = ImageUtils.getBitmapFromAsset(getIntent().getStringExtra(extra));
		if (b != null)
			v.setBackgroundDrawable(new BitmapDrawable(getResources(), b));
	}

	private Date dayAt(int position) {
		return new Date(currentDate.year, currentDate.month, Integer.parseInt(names[position]));
	}

	private void moveMonth(int step) {
		int m = currentDate.month + step, year = currentDate.year + (m > 12 ? 1 : m < 1 ? -1 : 0);
		int thisYear = calendar.getToday().year;
		if (year > Math.max(CalendarManager.toYear, thisYear) || year < Math.min(CalendarManager.fromYear, thisYear))
			return;
		currentDate = new Date(year, (m + 11) % 12 + 1, 1);
		txtEvents.setText("");
		showMonth();
	}

	/** The Hijri and Gregorian dates of a day of the Jalali calendar. */
	private void showDates(Date d) {
		if (calendar.getType() != GenericCalendar.JALALI_CALENDAR)
			return;
		Date h = NegarIslamicDate.jalaliToIslamic(d), g = DateUtils.jalali2Gregorian(d);
		txtHijri.setText(h.day + " " + DateUtils.iMonths[h.month - 1] + " " + h.year);
		txtGregorian.setText(g.day + " " + DateUtils.gMonthsEng[g.month - 1] + " " + g.year);
	}

	/**
	 * The grid has seven columns; week days run Saturday to Friday, right to left except in the
	 * Gregorian calendar, so Friday is the first column, or the last in the Gregorian one. Blank
	 * cells hold "" (the adapter compares them by reference).
	 */
	private void showMonth() {
		int year = currentDate.year, month = currentDate.month;
		int days = calendar.getMonthDaysNum(year, month);
		int first = firstColumn(year, month);
		boolean rtl = calendar.getType() != GenericCalendar.GREGORIAN_CALENDAR;
		names = new String[(first + days + 6) / 7 * 7];
		Arrays.fill(names, "");
		List<String> holidays = new LinkedList<String>();
		for (int d = 1; d <= days; d++) {
			int k = first + d - 1, col = k % 7;
			names[k - col + (rtl ? 6 - col : col)] = String.valueOf(d);
			if (manager.isHoliday(new Date(year, month, d)))
				holidays.add(String.valueOf(d));
		}
		txtMonth.setText(monthTitle());
		grid.setAdapter(new GridDaysOfMonthAdapter(this, names, holidays.toArray(new String[0]), year, month, calendar));
	}

	/**
	 * Column from Saturday (0..6) of the month's first day. The calendars count week days on from
	 * today's, so today's week day gives where their count starts.
	 */
	private int firstColumn(int year, int month) {
		int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) % 7;
		int shift = today - calendar.getWeekDay(calendar.getToday());
		return ((calendar.getFirstDayOfMonth(year, month) + shift) % 7 + 7) % 7;
	}

	private String monthTitle() {
		if (calendar.getType() == GenericCalendar.GREGORIAN_CALENDAR)
			return DateUtils.gMonthsEng[currentDate.month - 1] + " " + currentDate.year;
		if (calendar.getType() == GenericCalendar.ISLAMIC_CALENDAR)
			return DateUtils.iMonths[currentDate.month - 1] + " " + currentDate.year;
		return currentDate.year + "/" + currentDate.getMonth99();
	}

	private SharedPreferences prefs() {
		return getSharedPreferences("calendar_reminders", MODE_PRIVATE);
	}

	private String key() {
		return "reminders" + calendar.getType();
	}

	private void loadReminders() {
		reminders.clear();
		for (String s : prefs().getStringSet(key(), Collections.<String>emptySet()))
			reminders.add(new Reminder(new Date(s)));
	}

	private void toggleReminder(Date d) {
		Set<String> set = new HashSet<String>(prefs().getStringSet(key(), Collections.<String>emptySet()));
		if (!set.remove(d.toString()))
			set.add(d.toString());
		prefs().edit().putStringSet(key(), set).apply();
		loadReminders();
		showMonth();
	}
}

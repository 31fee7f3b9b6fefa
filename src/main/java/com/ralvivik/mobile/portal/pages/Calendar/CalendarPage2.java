package com.ralvivik.mobile.portal.pages.Calendar;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.utils.adapter.GridDaysOfMonthAdapter;
import com.ralvivik.mobile.portal.utils.calendar.CalendarManager;

import exir.datasourceManager.ExirDataSource;

import java.util.LinkedList;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.GenericCalendar;
import sama.framework.graphics.ImageUtils;

import utils.android.SabaObjectRepository;

/**
 * Month view of the calendar the "type" extra names (jalali, hijri or gregorian): a grid of the
 * month's days with the holidays and today marked, buttons to the next and previous month (their
 * labels from the "next" and "pre" extras) and, for a tapped day, the events that the "data"
 * data source (a repository id) holds for it. The "background", "header" and "footer" extras
 * name asset pictures for the page.
 */
public class CalendarPage2 extends Portlet implements AdapterView.OnItemClickListener {

	/**
	 * A day with a note; the grid marks these days.
	 */
	public static class Reminder {
		public Date date;
		public String text;

		public Reminder(Date date, String text) {
			this.date = date;
			this.text = text;
		}
	}

	public static LinkedList<Reminder> reminders = new LinkedList<Reminder>();
	private static Date currentDate = new Date(1, 1, 1);

	private GenericCalendar calendar;
	private CalendarManager events;
	private String[] cells;
	private GridView grid;
	private TextView txtMonth;
	private TextView txtEvents;

	/**
	 * The first day of the month on show.
	 */
	public static Date getCurrentDate() {
		return new Date(currentDate.year, currentDate.month, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		String type = getIntent().getStringExtra("type");
		calendar = new GenericCalendar("hijri".equals(type) ? GenericCalendar.ISLAMIC_CALENDAR
				: "gregorian".equals(type) ? GenericCalendar.GREGORIAN_CALENDAR : GenericCalendar.JALALI_CALENDAR);
		events = new CalendarManager((ExirDataSource) SabaObjectRepository.getInstance().getObject(
				getIntent().getIntExtra("data", 0)));
		grid = (GridView) findViewById(R.id.grid_days);
		txtMonth = (TextView) findViewById(R.id.txt_month);
		txtEvents = (TextView) findViewById(R.id.txt_monasebat);
		setPicture(R.id.lay_calendar, getIntent().getStringExtra("background"));
		setPicture(R.id.header, getIntent().getStringExtra("header"));
		setPicture(R.id.footer, getIntent().getStringExtra("footer"));
		Button next = (Button) findViewById(R.id.btnNextMonth);
		Button pre = (Button) findViewById(R.id.btnBackMonth);
		label(next, getIntent().getStringExtra("next"), ">");
		label(pre, getIntent().getStringExtra("pre"), "<");
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveMonth(1);
			}
		});
		pre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveMonth(-1);
			}
		});
		grid.setOnItemClickListener(this);
		Date today = calendar.getToday();
		currentDate = new Date(today.year, today.month, 1);
		showMonth();
	}

	private static void label(Button b, String text, String otherwise) {
		b.setText(text == null || text.length() == 0 ? otherwise : text);
	}

	private void setPicture(int viewId, String asset) {
		if (asset == null || asset.length() == 0)
			return;
		Bitmap bmp = ImageUtils.getBitmapFromAsset(asset, getAssets());
		if (bmp != null)
			findViewById(viewId).setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
	}

	private void moveMonth(int delta) {
		int month = currentDate.month + delta;
		int year = currentDate.year;
		if (month > 12) {
			month = 1;
			year++;
		} else if (month < 1) {
			month = 12;
			year--;
		}
		currentDate = new Date(year, month, 1);
		showMonth();
	}

	private void showMonth() {
		int year = currentDate.year, month = currentDate.month;
		int first = calendar.getFirstDayOfMonth(year, month);
		int days = calendar.getMonthDaysNum(year, month);
		cells = new String[(first + days + 6) / 7 * 7];
		Vector<String> holidays = new Vector<String>();
		for (int i = 0; i < cells.length; i++) {
			int day = i - first + 1;
			// GridDaysOfMonthAdapter tells blank cells by the "" literal itself.
			cells[i] = day >= 1 && day <= days ? String.valueOf(day) : "";
			if (day >= 1 && day <= days && events.isHoliday(new Date(year, month, day)))
				holidays.add(cells[i]);
		}
		grid.setAdapter(new GridDaysOfMonthAdapter(this, cells,
				holidays.toArray(new String[holidays.size()]), year, month, calendar));
		String name = calendar.getType() == GenericCalendar.GREGORIAN_CALENDAR ? DateUtils.gMonthsEng[month - 1]
				: calendar.getType() == GenericCalendar.ISLAMIC_CALENDAR ? DateUtils.iMonths[month - 1]
						: currentDate.getMonth99();
		txtMonth.setText(name + " " + year);
		txtEvents.setText("");
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (cells[position].length() == 0)
			return;
		Date day = new Date(currentDate.year, currentDate.month, Integer.parseInt(cells[position]));
		StringBuilder text = new StringBuilder(day.toString());
		String e = events.getEvents(day);
		if (e != null && e.length() > 0)
			text.append("\n").append(e);
		for (Reminder r : reminders)
			if (r.date.year == day.year && r.date.month == day.month && r.date.day == day.day)
				text.append("\n").append(r.text);
		txtEvents.setText(text);
	}
}

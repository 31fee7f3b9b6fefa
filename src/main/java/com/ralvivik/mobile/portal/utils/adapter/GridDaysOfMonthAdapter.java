/*
 * Draws a month grid with one cell per entry in names: an empty string is a blank, disabled cell,
 * and any other entry is a day number. The constructor takes a snapshot of the reminder dates from
 * CalendarPage2 and gets today's date from the calendar. getView then styles a cell in a fixed
 * order: font, base colour and background, holiday or weekend colour, reminder background, and
 * finally the today highlight. Because the today highlight comes last, it overrides the steps
 * before it.
 */
package com.ralvivik.mobile.portal.utils.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.Calendar.CalendarPage2;
import com.ralvivik.mobile.portal.theme.font.FontManager;

import java.util.LinkedList;

import sama.framework.calendar.Date;
import sama.framework.calendar.GenericCalendar;

public class GridDaysOfMonthAdapter extends ArrayAdapter<String>
{
	private final Activity context;
	private final String[] names;
	private final int year, month;
	private GenericCalendar genericCalendar;
	private Date today;
	private String[] holidays;
	/**
	 * Filled once in the constructor, so reminders added to CalendarPage2 after that are not shown
	 * by this adapter.
	 */
	private LinkedList<Date> reminders = new LinkedList<Date>();
	/**
	 * getView overwrites only the day field before each lookup, so the year and month are always
	 * those of CalendarPage2.getCurrentDate() at construction.
	 */
	private Date reminderDate;

	public GridDaysOfMonthAdapter(Activity context, String[] names, String[] holidays, int year, int month, GenericCalendar genericCalendar)
	{
		super(context, R.layout.rowlayout, names);
		this.context = context;
		this.names = names;
		this.holidays = holidays;
		this.year = year;
		this.month = month;
		this.genericCalendar = genericCalendar;
		this.today = genericCalendar.getToday();
		
		for (int i = 0; i < CalendarPage2.reminders.size(); i++) 
			reminders.add(CalendarPage2.reminders.get(i).date);
		reminderDate = CalendarPage2.getCurrentDate();
	}
	
	/**
	 * Keeps the layout's original background so that a recycled cell can be reset before it is
	 * restyled.
	 */
	static class ViewHolder {
		public TextView textView;
		public Drawable defaultBackground;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.grid_days_of_month_layout, null, true);
			// configure view holder
			holder = new ViewHolder();
			holder.textView = (TextView) rowView.findViewById(R.id.txt_days_of_month);
			// Captured before any styling touches the cell, so this is the layout's own
			// background, which getView restores on every call.
			holder.defaultBackground = holder.textView.getBackground();
			rowView.setTag(holder);
		}
		else
			holder = (ViewHolder) rowView.getTag();
		
		// The Koodak font is the default, and the next line replaces it with the system default
		// when the calendar is Gregorian.
		holder.textView.setTypeface(FontManager.getTypefaceHKoodak(context));
		if (genericCalendar.getType() == GenericCalendar.GREGORIAN_CALENDAR)
			holder.textView.setTypeface(Typeface.DEFAULT);
        holder.textView.setText(names[position]);
        holder.textView.setTextColor(MobileSettings.getInstance().defaultTheme._TextColor);
        // Without this reset, a recycled view would keep the reminder or today background of the
        // day it showed before.
        holder.textView.setBackgroundDrawable(holder.defaultBackground);
        
        // The weekend column is 0 for non-Gregorian grids and 6 for Gregorian ones; for example,
        // position 13 gives 13 % 7 = 6, which is a weekend cell only in a Gregorian grid.
        int weekend = 0;
        if (genericCalendar.getType() == GenericCalendar.GREGORIAN_CALENDAR)
        	weekend = 6;
        // && binds tighter than ||, so a holiday is coloured on its own; the marker string
        // exclusion applies only to the weekend column test.
        if (checkHolidays(names[position]) || (position%7) == weekend && names[position] != "ج")
        	holder.textView.setTextColor(Color.parseColor("#E7690E"));
        
        // Non-empty entries must be decimal numbers, since they are parsed as the day of
        // reminderDate.
        if (names[position] != "" && reminders.size() != 0) {
        	reminderDate.day = Integer.parseInt(names[position]);
        	if (isSetReminder(reminderDate))
        		holder.textView.setBackgroundResource(R.drawable.reminder_notification1);
        }
                
        // Checked last, so today's background and black text replace both the reminder background
        // and the holiday colour.
        if (names[position] != "" && today.year == year && today.month == month &&
        		today.day == Integer.parseInt(names[position])) {
        	holder.textView.setBackgroundResource(R.drawable.calendar_current_date);
        	holder.textView.setTextColor(Color.BLACK);
        }
        
		holder.textView.setTextSize(20);
		
		return rowView;
	}
 
	/**
	 * Linear scan over the reminder snapshot; it returns true on the first reminder with an equal
	 * year, month and day.
	 */
	private boolean isSetReminder(Date date) {
		boolean b = false;
		for (int i = 0; i < reminders.size(); i++) {
			if (reminders.get(i).year == date.year && reminders.get(i).month == date.month && reminders.get(i).day == date.day) {
				b = true;
				break;
			}
		}  
		return b;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	@Override
	public boolean isEnabled(int position) {
		// Only blank cells are disabled, which is why areAllItemsEnabled returns false.
		return names[position] != "";
	}

	/**
	 * Compares the entries as integers; for example, holidays {"5","13"} and cell "13" give true.
	 * A blank cell returns false without being parsed, because the empty check short-circuits.
	 */
	private boolean checkHolidays(String string) {
		boolean result = false;
		for (int i = 0; i < holidays.length; i++) {
			if (string != "" && Integer.parseInt(holidays[i]) == Integer.parseInt(string)) {
				result = true;
				break;
			}
		}
		return result;
	}
}

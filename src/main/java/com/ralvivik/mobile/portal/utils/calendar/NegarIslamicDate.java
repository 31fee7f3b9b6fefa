/*
 * Converts Jalali dates to Islamic ones using a table of month lengths per Islamic year, read from
 * IslamicYearMonthManager in order and counted in days from a fixed Jalali start date. Dates
 * before that start, or past the end of the table, go to DateUtils.jalaliToIslamic instead. minus
 * gives the day offset from the start, and calculateMonth walks the table with getMonthIndex. That
 * walk leaves item, islamicDays and daysSum in shared static fields, and getIslamicDate reads
 * them, so a conversion must call calculateMonth before getIslamicDate.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.PersianCalendar;

public class NegarIslamicDate {
	
	/**
	 * The year entry that the last calculateMonth walk stopped on; getIslamicDate takes the year
	 * from it.
	 */
	private static IslamicYearMonthCounts item;
	/**
	 * Offset 0 for the table: this day maps to day 1 of the first month of the first table year.
	 */
	private static final Date firstDay = new Date(1389, 9 , 16);
	/**
	 * Day of the month that getMonthIndex works out for the matching month.
	 */
	private static int islamicDays = -1;
	/**
	 * Running total of month lengths across every year walked so far; calculateMonth resets it
	 * before each search.
	 */
	private static int daysSum = 0;

	public static Date jalaliToIslamic(Date jDate){
		Date result;
		int days = minus(jDate, firstDay);
		if (days != -1) {
			int islamicMonth = calculateMonth(days);
			if (islamicMonth == -1) {
				result = DateUtils.jalaliToIslamic(jDate);
			} else {
				result = getIslamicDate(days, item, islamicMonth);
			}
		} else {
			result = DateUtils.jalaliToIslamic(jDate);
		}
		return result;
	}

	public static boolean jalali2IslamicIsDefined(Date jDate){
		boolean isDefined = false;
		int days = minus(jDate, firstDay);
		if (days != -1) {
			int islamicMonth = calculateMonth(days);
			if (islamicMonth != -1) {
				isDefined = true;
			}
		}
		return isDefined;
	}

	/**
	 * Returns a 0-based month index, or -1 when the table ends or reaches a zero-length month; -2
	 * from getMonthIndex means the year ran out, so the walk moves on to the next year.
	 */
	private static int calculateMonth(int days){
		Vector<?> items = IslamicYearMonthManager.getInstance().getItems();
		int result = -1;
		daysSum = 0;
		for (@SuppressWarnings("unchecked")
		Enumeration<IslamicYearMonthCounts> enumeration = (Enumeration<IslamicYearMonthCounts>) items.elements(); enumeration.hasMoreElements();) {
			item = (IslamicYearMonthCounts) enumeration.nextElement();
			result = getMonthIndex(days, item.dayNumbers);
			if (result == -1) {
				result = -1;
				break;
			} else if (result != -2) {
				return result;
			}
		}
		return -1;
	}

	private static int getMonthIndex(int days, int[] dayNumbers) {
		int i = 0;
		while (i < dayNumbers.length) {
			daysSum += dayNumbers[i];
			if (dayNumbers[i] == 0) {
				i = -1;
				return i;
			}
			// Stops at the first month where the running total covers offset days+1. Example:
			// months 30, 29 and days=35 gives sums 30, then 59, so month 1 with islamicDays =
			// 29+35-59+1 = 6.
			if (daysSum >= days + 1) {
				islamicDays = dayNumbers[i] + days - daysSum + 1;
				return i;
			}
			i++;
		}
		i = -2;
		return i;
	}
	
	private static Date getIslamicDate(int days, IslamicYearMonthCounts item, int month){
		return new Date(item.year, month+1, islamicDays);
	}
	
	/**
	 * date1 - date2
	 */
	public static int minus(Date date1, Date date2) {
		int result = -1;
		Date r , s;
		r = date1;
		s = date2;
		// Returns -1 unless date1 is on or after date2. Otherwise it counts the whole years from
		// date2's year, subtracts the days before date2 in its year and adds those before date1.
		// Example: same year, day 16 to day 20 of one month gives 4.
		if (r.compareTo(s) != -1) {
			int diffrence = 0;
			int k;
			for (k = s.year; k < r.year; k++) {
				diffrence += 365;
				if (PersianCalendar.isLeapYear(k))
					diffrence++;
			}
			for (k = 0; k < s.month - 1; k++) {
				diffrence -= DateUtils.jDaysInMonth[k];
			}
			diffrence -= s.day;

			for (k = 0; k < r.month - 1; k++) {
				diffrence += DateUtils.jDaysInMonth[k];
			}
			diffrence += r.day;
			result = diffrence;
		}
		return result;
	}
	
	public static boolean isIslamicLastMonthDay(Date jdate, Date idate) {
		boolean result = false;
		// Day 30 is always the last day. For day 29 it converts the next Jalali day and checks
		// whether that starts a new Islamic month.
		if (idate.day >= 29) {
			if (idate.day == 30)
				result = true;
			else {
				Date d = new Date(jdate);
				d.day++;
				PersianCalendar.correctDate(d);
				Date d2 = NegarIslamicDate.jalaliToIslamic(d);
				if (d2.day == 1)
					result = true;
			}
		}
		return result;
	}
	
}

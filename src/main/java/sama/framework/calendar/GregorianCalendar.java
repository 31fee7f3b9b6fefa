package sama.framework.calendar;

public class GregorianCalendar {
	public static int YEAR_LONG = 365;

	public static int getFirstDayOfMonth(int year, int month) {
		return getWeekDay(new Date(year, month, 1));
	}

	public static int getMonthDaysNum(int year, int month) {
		// Month is 1-based; February comes from the leap rule and not from the table.
		return (month != 2) ? DateUtils.gDaysInMonth[month - 1]
				: isLeapYear(year) ? 29 : 28;
	}

	public static Date getToday() {
		Date gdate = GregorianDate.getToday();
		return gdate;
	}

	public static int getWeekDay(Date date) {
		int diff, wd;
		Date today = GregorianDate.getToday();
		Date base_date = today;
		int base_wd = GregorianDate.getTodayWeekDay();
		diff = minus(date, base_date);
		// The day difference modulo 7 is signed by the direction from today and then shifted by
		// today's weekday, which is 1..7; negative remainders are wrapped into 0..6.
		wd = (diff % 7 * date.compareTo(base_date) + base_wd) % 7;
		if (wd < 0)
			wd += 7;
		return wd;
	}

	/**
	 * Divisible by 4 is a leap year, except centuries, unless also divisible by 400: 1900 is not a
	 * leap year, 2000 is.
	 */
	public static boolean isLeapYear(int year) {
		boolean leap = false;
		if (year % 4 == 0)
			leap = true;
		if (year % 100 == 0)
			leap = false;
		if (year % 400 == 0)
			leap = true;
		return leap;
	}

	/**
	 * The method calculate the difference of two dates
	 * 
	 * @param Date
	 *            date1 - first Date
	 * @param Date
	 *            date2 - second Date
	 * @return int - The number of days between two dates
	 */
	public static int minus(Date date1, Date date2) {
		// Orders the dates so the result is never negative.
		Date i = date1, j = date2;
		if (i.compareTo(j) == -1) {
			i = date2;
			j = date1;
		}
		int k;
		int diffrence = 0;
		// Whole years are counted from the earlier year, then the day-of-year offsets are removed
		// and added; the month table has no leap adjustment, so February's leap day is added here.
		for (k = j.year; k < i.year; k++) {
			diffrence += YEAR_LONG;
			if (isLeapYear(k))
				diffrence++;
		}
		for (k = 0; k < j.month - 1; k++) {
			diffrence -= DateUtils.gDaysInMonth[k];
			if (k == 1 && isLeapYear(j.year))
				diffrence--;
		}
		diffrence -= j.day;
		for (k = 0; k < i.month - 1; k++) {
			diffrence += DateUtils.gDaysInMonth[k];
			if (k == 1 && isLeapYear(i.year))
				diffrence++;
		}
		diffrence += i.day;

		return diffrence;
	}

	/**
	 * The method fix date that not true
	 * 
	 * @param Date
	 *            date - Date for fixion
	 * @return int index for jump
	 */
	public static int correctDate(Date date) {
		int dif, i = 0;
		int baseYear = DateUtils.BaseYear;
		// Only an overflow of one month is handled; month is reset to 1 and day is kept.
		if (date.month > 12) {
			date.year++;
			date.month = 1;
		}

		if (DateUtils.limitOneYear) {
			if (date.year <= baseYear - 1) {
				date.year = baseYear;
				date.month = 1;
				date.day = 1;
				// A return of 2 means the date was clamped to a bound; 1 and -1 mean it rolled
				// into the next or previous month, and 0 means it was left unchanged.
				return 2;
			} else if (date.year >= baseYear + 1) {
				date.year = baseYear;
				date.month = 12;
				if (isLeapYear(date.year)) {
					date.day = 30;
					return 2;
				} else {
					date.day = 29;
					return 2;
				}
			}
		}

		// A positive dif is how far the day runs past the month's end; for example, 33 January
		// gives dif 2, so the date becomes 2 February.
		dif = date.day - getMonthDaysNum(date.year, date.month);
		if (dif > 0) {
			if (date.month == 12) {
				date.year++;
				date.month = 0;
			}
			date.day = dif;
			date.month++;
			if (DateUtils.limitOneYear && date.year == baseYear + 1) {
				date.year = baseYear;
				date.month = 12;
				if (isLeapYear(date.year)) {
					date.day = 30;
				} else {
					date.day = 29;
				}
				i = 2;
			} else {
				i = 1;
			}
		} else if (date.day < 1) {
			if (date.month == 1) {
				date.year--;
				// Setting month to 13 and then decrementing lands on December of the previous
				// year.
				date.month = 13;
			}
			date.month--;
			// Day is zero or negative here, so 0 March becomes the last day of February.
			date.day = getMonthDaysNum(date.year, date.month) + date.day;
			if (DateUtils.limitOneYear && date.year == baseYear - 1) {
				date.year = baseYear;
				date.month = 1;
				date.day = 1;
				i = 2;
			} else {
				i = -1;
			}
		}
		return i;
	}

	/**
	 * The method give number of day in a year from date
	 * 
	 * @param Date
	 *            date - Date for converting index
	 * @return int days - Number of days for convert
	 */
	public static int getDayNumber(Date date) {
		int i, d = 0;
		for (i = 0; i < date.month - 1; i++) {
			d += DateUtils.gDaysInMonth[i];
			// Index 1 is February, which gets one extra day in leap years.
			if (i == 1 && isLeapYear(date.year)) {
				d++;
			}
		}
		d += date.day;
		return d;
	}

	/**
	 * The method give number of day in a year from date
	 * 
	 * @param int month - month
	 * @param int day - day
	 * @return int days - Number of days for convert
	 */
	public static int getDayNumber(int month, int day) {
		int i, d = 0;
		// Unlike the Date overload, this version never adds a leap day.
		for (i = 0; i < month - 1; i++) {
			d += DateUtils.gDaysInMonth[i];
		}
		d += day;
		return d;
	}

	/**
	 * The method create date by index number of day in the year
	 * 
	 * @param int index - index of date for create
	 * @return Date data - Date created
	 */
	public static Date createDateByIndex(int i) {
		Date d = GregorianCalendar.getToday();
		int month = -1, day = 0;
		// Walks month lengths until the index is covered; month ends 0-based, so one is added for
		// the Date, and day is 1-based within it: for example an index of 40 gives month 2, day 9.
		for (int days = 0; days < i; days += DateUtils.gDaysInMonth[month]) {
			month++;
			day = i - days;
		}
		d.month = month + 1;
		d.day = day;
		return d;
	}
}

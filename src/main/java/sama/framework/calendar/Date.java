/*
 * A plain year/month/day value shared by all the calendar classes. Constructors copy, set, parse a
 * "y/m/d" string, or fall back to today's Persian date. It also provides zero-padded formatting
 * and ordering.
 */
package sama.framework.calendar;

import sama.framework.utils.string.StringUtils;

public class Date {
	public int year, month, day;

	/**
	 * A null source gives day 1 of month 1 in DateUtils.BaseYear.
	 */
	public Date(Date date) {
		if (date == null) {
			year = DateUtils.BaseYear;
			month = 1;
			day = 1;
		} else {
			this.year = date.year;
			this.month = date.month;
			this.day = date.day;
		}
	}

	public Date() {
		init();
	}

	public Date(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Any failure, such as fewer than three parts or a non-numeric part, falls back to today
	 * through init.
	 */
	public Date(String date) {
		try {
			String[] s = StringUtils.Split(date, "/");
			this.year = Integer.valueOf(s[0]);
			this.month = Integer.valueOf(s[1]);
			this.day = Integer.valueOf(s[2]);
		} catch (Exception e) {
			init();
		}
	}

	/**
	 * When limitOneYear is set, correctDate moves today into the allowed year.
	 */
	private void init() {
		Date day = PersianCalendar.getToday();
		this.year = day.year;
		this.month = day.month;
		this.day = day.day;
		if (DateUtils.limitOneYear) {
			PersianCalendar.correctDate(this);
		}
	}

	public String toString() {
		// Pads the month and day but not the year, so 1402/3/5 becomes "1402/03/05".
		StringBuffer result = new StringBuffer();
		result.append(year + "/");
		if (month < 10)
			result.append(0);
		result.append(month + "/");
		if (day < 10)
			result.append("0");
		result.append(day);
		return result.toString();
	}

	// get month from 1-99
	public String getMonth99() {
		return month < 10 ? "0" + month : String.valueOf(month);
	}

	// get day from 1-99
	public String getDay99() {
		return day < 10 ? "0" + day : String.valueOf(day);
	}

	/**
	 * The method compares two dates
	 * 
	 * @param Date
	 *            d- date for compare
	 * @return Current date later date - after 1 before d - before
	 */
	public int compareTo(Date d) {
		// Returns 0, -1 or 1. For 1402/5/1 against 1402/4/30 the year matches but the month is
		// greater, so the -1 branch fails and it returns 1.
		if (this.year == d.year && this.month == d.month && this.day == d.day) {
			return 0;
		} else if (this.year <= d.year
				&& !(this.year == d.year && this.month > d.month)
				&& !(this.year == d.year && this.month == d.month && this.day > d.day)) {
			return -1;
		} else
			return 1;
	}

	// get year from 1-99
	public String getYear99() {
		// Only years 1301 to 1399 are shortened, so 1350 gives "50" and 2023 stays "2023".
		return this.year > 1300 && this.year < 1400 ? String.valueOf(year - 1300)
				: String.valueOf(year);
	}

	// get year from 1300-9999
	public int getYear9999() {
		// Two-digit years are moved into the 1300s, so 99 becomes 1399.
		return this.year < 1300 ? year + 1300 : year;
	}
}

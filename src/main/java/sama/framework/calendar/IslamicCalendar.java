package sama.framework.calendar;

public class IslamicCalendar {
	public static int YEAR_LONG = 354;
	
	public static int getFirstDayOfMonth(int year,int month) {
		return getWeekDay(new Date(year, month, 1));
	}
	
	public static int getMonthDaysNum(int year,int month) {
		// Months 1 to 11 come from the year's table; month 12 is 30 days in a leap year and 29
		// otherwise.
		return (month < 12) ? DateUtils.getIDaysInMonth(year)[month - 1]
				: isLeapYear(year) ? 30 : 29;
	}
	
	public static Date getToday() {
		Date gdate = GregorianDate.getToday();
		Date jDate = DateUtils.gregorian2Jalali(gdate);
		Date idate = NegarIslamicDate.jalaliToIslamic(jDate);
		return idate;
	}
	
	public static int getWeekDay(Date date) {
		int diff, wd;
		Date today = GregorianDate.getToday();
		Date jDate = DateUtils.gregorian2Jalali(today);
		Date base_date = NegarIslamicDate.jalaliToIslamic(jDate);
		int base_wd = GregorianDate.getTodayWeekDay();
		diff = minus(date, base_date);
		// Same signed-modulo scheme as the Gregorian version, with today converted through Jalali
		// to Islamic as the base.
		wd = (diff % 7 * date.compareTo(base_date) + base_wd) % 7;
		if (wd < 0)
			wd += 7;
		return wd;
	}
	
	public static boolean isLeapYear(int year) {
		// Years after 1436 are taken modulo 1437 and others modulo 1407, and the remainder is
		// matched against fixed positions.
		int cycle = (year > 1436) ? 1437 : 1407;
		switch (year % cycle) {
		case 2:
		case 5:
		case 7:
		case 10:
		case 15:
		case 18:
		case 21:
		case 24:
		case 26:
		case 29:
			return true;
		default:
			return false;
		}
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
	public static int minus(Date date1,Date date2) {
		Date i = date1, j = date2;
		if (i.compareTo(j) == -1) {
			i = date2;
			j = date1;
		}
		int k;
		int diffrence = 0;
		for (k = j.year; k < i.year; k++) {
			diffrence += YEAR_LONG;
			if (isLeapYear(k))
				diffrence++;
		}
		for (k = 0; k < j.month - 1; k++) {
			// Month lengths are looked up for each date's own year, so the two dates may use
			// different tables.
			diffrence -= DateUtils.getIDaysInMonth(j.year)[k];
		}
		diffrence -= j.day;
		for (k = 0; k < i.month - 1; k++) {
			diffrence += DateUtils.getIDaysInMonth(i.year)[k];
		}
		diffrence += i.day;

		return diffrence;
	}

	/**
	 * This Method correct the date
	 * 
	 * @param Date
	 *            date - The date for correct
	 * @return int pline - Point to line that Need jump to
	 */
	public static int correctDate(Date date) {
		// Same return codes as GregorianCalendar.correctDate: 2 clamped, 1 forward, -1 back, 0
		// unchanged.
		int dif, pline = 0;// Point to Line that want to jump
		int baseYear = DateUtils.BaseYear;
		if (date.month > 12) {
			date.year++;
			date.month = 1;
		}
		if (DateUtils.limitOneYear) {
			if (date.year <= baseYear - 1) {
				date.year = baseYear;
				date.month = 1;
				date.day = 1;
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
				pline = 2;
			} else {
				pline = 1;
			}
		} else if (date.day < 1) {
			if (date.month == 1) {
				date.year--;
				date.month = 13;
			}
			date.month--;
			date.day = getMonthDaysNum(date.year, date.month) + date.day;
			if (DateUtils.limitOneYear && date.year == baseYear - 1) {
				date.year = baseYear;
				date.month = 1;
				date.day = 1;
				pline = 2;
			} else {
				pline = -1;
			}
		}
		return pline;
	}

	/**
	 * The method calculate the number of day in the year for an Islamic date
	 * 
	 * @param Date
	 *            date - Date to calculate number of day
	 * @return int - Number of days for date
	 */
	public static int getDayNumber(Date date) {
		int i, d = 0;
		for (i = 0; i < date.month - 1; i++) {
			d += DateUtils.getIDaysInMonth(date.year)[i];
		}
		d += date.day;
		return d;

	}

	/**
	 * The method calculate the number of day in the year for an Islamic month and day
	 * 
	 * @param int month - month
	 * @param int day - day
	 * @return int - number of day
	 */
	public static int getDayNumber(int month, int day) {
		int i, d = 0;
		for (i = 0; i < month - 1; i++) {
			// Uses the table with no year argument, which can differ from that of a specific year.
			d += DateUtils.getIDaysInMonth()[i];
		}
		d += day;
		return d;
	}

	/**
	 * This Method creates the date for static jump to
	 * 
	 * @param int index - Index to create it
	 * @return The calculated Date
	 */
	public static Date createDateByIndex(int i) {
		// Only the Islamic date is returned; the month and day computed here are written into it.
		Date d = GregorianCalendar.getToday();
		Date jDate = DateUtils.gregorian2Jalali(d);
		Date iDate = NegarIslamicDate.jalaliToIslamic(jDate);
		int month = -1, day = 0;
		for (int days = 0; days < i; days += DateUtils.getIDaysInMonth(iDate.year)[month]) {
			month++;
			day = i - days;
		}
		iDate.month = month + 1;
		iDate.day = day;
		return iDate;
	}
}

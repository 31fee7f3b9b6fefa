package sama.framework.calendar;

import java.util.Calendar;
import java.util.Enumeration;

/**
 * Tables and conversions shared by the Jalali, Gregorian and Islamic calendars. Every conversion
 * counts days from one anchor and then walks years and months with the rules PersianCalendar,
 * GregorianCalendar and IslamicCalendar hold, so the results agree with their minus and
 * correctDate.
 */
public class DateUtils {

	public static final int[] jDaysInMonth = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };
	public static final int[] gDaysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/** Month and weekday names as java.util.Date.toString() writes them; Sunday gives 1. */
	public static final String[] gMonthsEng = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec" };
	public static final String[] gWeekDays = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	public static final String[] iMonths = { "\u0645\u062d\u0631\u0645", "\u0635\u0641\u0631",
			"\u0631\u0628\u06cc\u0639 \u0627\u0644\u0627\u0648\u0644",
			"\u0631\u0628\u06cc\u0639 \u0627\u0644\u062b\u0627\u0646\u06cc",
			"\u062c\u0645\u0627\u062f\u06cc \u0627\u0644\u0627\u0648\u0644",
			"\u062c\u0645\u0627\u062f\u06cc \u0627\u0644\u062b\u0627\u0646\u06cc", "\u0631\u062c\u0628",
			"\u0634\u0639\u0628\u0627\u0646", "\u0631\u0645\u0636\u0627\u0646", "\u0634\u0648\u0627\u0644",
			"\u0630\u06cc\u0642\u0639\u062f\u0647", "\u0630\u06cc\u062d\u062c\u0647" };

	/**
	 * Anchors: Gregorian 2020-03-20 is Jalali 1399/1/1; Jalali 1389/9/16, day zero of
	 * NegarIslamicDate's table, is Islamic 1432/1/1.
	 */
	private static final int J_ANCHOR_YEAR = 1399;
	private static final Date I_ANCHOR = new Date(1432, 1, 1);
	private static final Date I_ANCHOR_JALALI = new Date(1389, 9, 16);

	private static long timeDistance = 0;

	/** Days from 0001-01-01 (day 1) in the proleptic Gregorian calendar. */
	private static int gregorianDayNumber(Date g) {
		int y = g.year - 1;
		return y * 365 + y / 4 - y / 100 + y / 400 + GregorianCalendar.getDayNumber(g);
	}

	private static Date gregorianFromDayNumber(int n) {
		int year = (int) (n / 365.2425) + 1;
		while (gregorianDayNumber(new Date(year, 1, 1)) > n)
			year--;
		while (gregorianDayNumber(new Date(year + 1, 1, 1)) <= n)
			year++;
		int rest = n - gregorianDayNumber(new Date(year, 1, 1)) + 1;
		int month = 1;
		while (rest > GregorianCalendar.getMonthDaysNum(year, month)) {
			rest -= GregorianCalendar.getMonthDaysNum(year, month);
			month++;
		}
		return new Date(year, month, rest);
	}

	private static int jalaliYearLength(int year) {
		return PersianCalendar.isLeapYear(year) ? 366 : 365;
	}

	/** Days from Jalali J_ANCHOR_YEAR/1/1, negative before it. */
	private static int jalaliOffset(Date j) {
		int days = 0;
		for (int y = J_ANCHOR_YEAR; y < j.year; y++)
			days += jalaliYearLength(y);
		for (int y = j.year; y < J_ANCHOR_YEAR; y++)
			days -= jalaliYearLength(y);
		return days + PersianCalendar.getDayNumber(j) - 1;
	}

	private static Date jalaliFromOffset(int days) {
		int year = J_ANCHOR_YEAR;
		while (days < 0)
			days += jalaliYearLength(--year);
		while (days >= jalaliYearLength(year))
			days -= jalaliYearLength(year++);
		int month = 1;
		while (days >= PersianCalendar.getMonthDaysNum(year, month))
			days -= PersianCalendar.getMonthDaysNum(year, month++);
		return new Date(year, month, days + 1);
	}

	private static final int J_ANCHOR_GDAY = gregorianDayNumber(new Date(2020, 3, 20));

	/** When set, the calendars clamp every date into BaseYear (a Jalali year, this year's). */
	public static boolean limitOneYear = false;
	public static int BaseYear = currentJalaliYear();

	public static Date gregorian2Jalali(Date g) {
		return jalaliFromOffset(gregorianDayNumber(g) - J_ANCHOR_GDAY);
	}

	public static Date jalali2Gregorian(Date j) {
		return gregorianFromDayNumber(jalaliOffset(j) + J_ANCHOR_GDAY);
	}

	/** Arithmetic conversion with the month lengths of IslamicCalendar; days counted from I_ANCHOR. */
	public static Date jalaliToIslamic(Date j) {
		int days = jalaliOffset(j) - jalaliOffset(I_ANCHOR_JALALI);
		int year = I_ANCHOR.year, month = 1;
		while (days < 0) {
			if (--month < 1) {
				month = 12;
				year--;
			}
			days += IslamicCalendar.getMonthDaysNum(year, month);
		}
		while (days >= IslamicCalendar.getMonthDaysNum(year, month)) {
			days -= IslamicCalendar.getMonthDaysNum(year, month);
			if (++month > 12) {
				month = 1;
				year++;
			}
		}
		return new Date(year, month, days + 1);
	}

	public static Date gregorian2Islamic(Date g) {
		return jalaliToIslamic(gregorian2Jalali(g));
	}

	/**
	 * Month lengths of an Islamic year: the lengths IslamicYearMonthManager keeps for the year when
	 * it has all twelve, else alternating 30 and 29 with the last month from the leap rule.
	 */
	public static int[] getIDaysInMonth(int year) {
		Enumeration en = IslamicYearMonthManager.getInstance().getItems().elements();
		while (en.hasMoreElements()) {
			IslamicYearMonthCounts counts = (IslamicYearMonthCounts) en.nextElement();
			if (counts.year == year && counts.dayNumbers != null && counts.dayNumbers.length >= 12) {
				boolean complete = true;
				for (int i = 0; i < 12; i++)
					complete &= counts.dayNumbers[i] > 0;
				if (complete)
					return counts.dayNumbers;
			}
		}
		int[] days = getIDaysInMonth();
		if (IslamicCalendar.isLeapYear(year))
			days[11] = 30;
		return days;
	}

	/** The month lengths of a common Islamic year. */
	public static int[] getIDaysInMonth() {
		return new int[] { 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29 };
	}

	/** True for a Jalali "year/month/day" that names a day of that month. */
	public static boolean isValidDate(String date) {
		try {
			String[] s = date.trim().split("/");
			if (s.length != 3)
				return false;
			int y = Integer.parseInt(s[0].trim());
			int m = Integer.parseInt(s[1].trim());
			int d = Integer.parseInt(s[2].trim());
			return y > 0 && m >= 1 && m <= 12 && d >= 1 && d <= PersianCalendar.getMonthDaysNum(y, m);
		} catch (Exception e) {
			return false;
		}
	}

	/** The shift of the shown clock from the device clock, e.g. server time minus device time. */
	public static void setTimeDistanceInMilisecound(long distance) {
		timeDistance = distance;
	}

	private static Calendar nowByDistance() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis() + timeDistance);
		return c;
	}

	public static String getNowTimeByDistance() {
		Calendar c = nowByDistance();
		return new Time(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)).toString();
	}

	public static Date getPersianTodayByDistance() {
		Calendar c = nowByDistance();
		return gregorian2Jalali(new Date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH)));
	}

	private static int currentJalaliYear() {
		Calendar c = Calendar.getInstance();
		return gregorian2Jalali(new Date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH))).year;
	}
}

package sama.framework.calendar;

import java.util.Enumeration;
import java.util.Vector;

public class NegarIslamicDate {

	/**
	 * Looks up the date in the table of observed month lengths counted from firstDay, and falls
	 * back to the arithmetic conversion when the date is before firstDay or past the table's
	 * range.
	 */
	public static Date jalaliToIslamic(Date jDate) {
		// 1. محاسبه اختلاف تاریخ ورودی تبدیل با تاریخ پایه
		int minus = minus(jDate, firstDay);
		if (minus != -1){
			// محاسبه اینکه تاریخ مورد نظر در کدام ماه
			int monthIndex = calculateMonth(minus);
			if(monthIndex != -1){
				// تبدیل تاریخ و بازگرداندن آن
				return getIslamicDate(minus, item, monthIndex);
			}
		}
		// در صورتیکه تاریخ مورد نظر در دسترس نباشد
		// تاریخ را به روش محاسباتی به قمری تبدیل و بازمی گردانیم
		return DateUtils.jalaliToIslamic(jDate);
	}

	/**
	 * True only when the table covers the date, so jalaliToIslamic would use the table rather than
	 * the arithmetic fallback.
	 */
	public static boolean jalali2IslamicIsDefined(Date jDate) {
		boolean status = false;
		int minus = minus(jDate, firstDay);
		if(minus != -1){
			int monthIndex = calculateMonth(minus);
			if(monthIndex != -1){
				status = true;
			}
		}
		return status;
	}

	/**
	 * محاسبه اینکه تاریخ مورد نظر در کدام یک از ماه های قمری قرار دارد
	 */
	private static int calculateMonth(int minus) {
		// دریافت داده های مختلف تبدیل تاریخ
		Vector rows = IslamicYearMonthManager.getInstance().getItems();
		// daysSum accumulates across rows and must restart at zero on every lookup, because
		// getMonthIndex adds to it rather than resetting it.
		daysSum = 0;
		int monthIndex = -1;
		// پیمایش داده های مختلف تبدیل تاریخ
		for (Enumeration en = rows.elements(); en.hasMoreElements();) {
			// item is left pointing at the row where the search stopped, and getIslamicDate reads
			// that row's year.
			item = (IslamicYearMonthCounts) en.nextElement();
			// محاسبه ماه مورد نظر تاریخ داده شده برای هر ردیف داده
			monthIndex = getMonthIndex(minus, item.dayNumbers);
			// اگر تاریخ مورد نطر در گستره داده ها نباشد
			if (monthIndex == -1) {
				// ماه تاریخ ورودی یافت نشده است
				monthIndex = -1;
				// A zero month length marks the end of the known data, so later rows are not
				// searched.
				break;
			}
			else {
				// اگر ماه تاریخ محاسبه شده بود
				if(monthIndex != -2)
					break;
			}
		}
		// اگر همه ردیف ها پیمایش شد و ماه یافت نشد
		if (monthIndex == -2)
			monthIndex = -1;
		// بازگرداندن ماه
		return monthIndex;
	}

	/**
	 * Returns the month index when the running total reaches minus + 1, -1 on a zero entry, and -2
	 * when this row is used up. Example: with row lengths 30, 29 and minus 35, the total reaches
	 * 59 >= 36 at i = 1, so the day is 29 + 35 - 59 + 1 = 6.
	 */
	private static int getMonthIndex(int minus, int[] dayNumbers) {
		int monthIndex = -2;
		for (int i = 0; i < dayNumbers.length; i++) {
			daysSum += dayNumbers[i];
			// اگر ماه مورد نظر وجود نداشت
			if(dayNumbers[i] == 0){
				monthIndex = -1;
				break;
			}
			if (daysSum >= minus + 1) {
				// محاسبه روز ماه
				islamicDays = dayNumbers[i] + minus - daysSum + 1;
				// ماه مورد نظر، همین ماه می باشند
				monthIndex = i;
				break;
			}
		}
		return monthIndex;
	}

	private static Date getIslamicDate(int minus, IslamicYearMonthCounts item,
			int monthIndex) {
		int year = item.year;

		// islamicDays was set as a side effect of the last getMonthIndex call, so this must follow
		// calculateMonth.
		return new Date(year, monthIndex + 1, islamicDays);
	}

	/**
	 * Day zero of the table: minus(firstDay, firstDay) is 0, and later dates count up from it.
	 */
	private static final Date firstDay = new Date(1389, 9, 16);
	private static IslamicYearMonthCounts item;
	private static int islamicDays = -1;
	private static int daysSum = 0;

	/**
	 * Returns -1 when date1 is before date2, otherwise the day count from date2 to date1. For
	 * example, 1389/9/16 to 1389/9/20 gives 4.
	 */
	public static int minus(Date date1, Date date2) {
		int result = -1;
		Date date1_ = date1;
		Date date2_ = date2;
		if (date1_.compareTo(date2_) != -1) {
			int diffrence = 0;
			int k;

			for (k = date2_.year; k < date1_.year; k++) {
				diffrence += 365;
				if (PersianCalendar.isLeapYear(k))
					diffrence++;
			}

			for (k = 0; k < date2_.month - 1; k++)
				diffrence -= DateUtils.jDaysInMonth[k];

			diffrence -= date2_.day;

			for (k = 0; k < date1_.month - 1; k++)
				diffrence += DateUtils.jDaysInMonth[k];

			result = diffrence + date1_.day;
		}
		return result;
	}

	
	
	public static boolean isIslamicLastMonthDay(Date jdate, Date idate){
		boolean result = false;
		// Day 30 is always the last day of the month; day 29 is the last only when the next Jalali
		// day converts to day 1.
		if(idate.day >= 29){
			if(idate.day == 30)
				result = true;
			else
			{
				// Works on a copy, since correctDate changes the date in place.
				Date d = new Date(jdate);
				d.day ++;
				PersianCalendar.correctDate(d);
				d = NegarIslamicDate.jalaliToIslamic(d);
				if(d.day == 1)
					result = true;
			}
		}
		return result;
		
	}
}

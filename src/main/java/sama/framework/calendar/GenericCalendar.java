/*
 * Sends each date operation to the static Persian, Islamic or Gregorian implementation chosen by
 * the type field. Any type value other than the three constants falls back to Persian. Dates are
 * plain Date objects, so the caller must pass values that belong to the selected calendar.
 */
package sama.framework.calendar;

public class GenericCalendar {

	public static int JALALI_CALENDAR = 0;
	public static int ISLAMIC_CALENDAR = 1;
	public static int GREGORIAN_CALENDAR = 2;
	
	/**
	 * The constructor always overwrites this default.
	 */
	public int type = JALALI_CALENDAR;
	
	public GenericCalendar(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Returns the weekday index of day 1 of the month, as getWeekDay computes it.
	 */
	public int getFirstDayOfMonth(int year,int month) {
		 return (type == JALALI_CALENDAR) ? PersianCalendar.getFirstDayOfMonth(year, month) : 
			 		(type == ISLAMIC_CALENDAR ? IslamicCalendar.getFirstDayOfMonth(year, month) : 
			 			 (type == GREGORIAN_CALENDAR ? GregorianCalendar.getFirstDayOfMonth(year, month) : 
			 				 					   PersianCalendar.getFirstDayOfMonth(year, month)));
	}
	
	public int getMonthDaysNum(int year, int month) {
		 return (type == JALALI_CALENDAR) ? PersianCalendar.getMonthDaysNum(year, month) : 
			 		(type == ISLAMIC_CALENDAR ? IslamicCalendar.getMonthDaysNum(year, month) : 
			 			 (type == GREGORIAN_CALENDAR ? GregorianCalendar.getMonthDaysNum(year, month) : 
			 				 					   PersianCalendar.getMonthDaysNum(year, month)));
	}
	
	/**
	 * The Gregorian and Islamic versions read the system clock each time, so the results are not
	 * cached.
	 */
	public Date getToday() {
		 return (type == JALALI_CALENDAR) ? PersianCalendar.getToday() : 
			 		(type == ISLAMIC_CALENDAR ? IslamicCalendar.getToday() : 
			 			 (type == GREGORIAN_CALENDAR ? GregorianCalendar.getToday() :   
			 				 					   PersianCalendar.getToday()));
	}
	
	/**
	 * The Gregorian and Islamic versions count the days between the date and today, then shift
	 * today's weekday index by that count modulo 7.
	 */
	public int getWeekDay(Date date) {
		 return (type == JALALI_CALENDAR) ? PersianCalendar.getWeekDay(date) : 
			 		(type == ISLAMIC_CALENDAR ? IslamicCalendar.getWeekDay(date) : 
			 			 (type == GREGORIAN_CALENDAR ? GregorianCalendar.getWeekDay(date) :   
			 				 					   PersianCalendar.getWeekDay(date)));
	}
	
	/**
	 * In the Gregorian version 1900 is not a leap year but 2000 is.
	 */
	public boolean isLeapYear(int year) {
		 return (type == JALALI_CALENDAR) ? PersianCalendar.isLeapYear(year) : 
			 		(type == ISLAMIC_CALENDAR ? IslamicCalendar.isLeapYear(year) : 
			 			 (type == GREGORIAN_CALENDAR ? GregorianCalendar.isLeapYear(year) :   
			 				 					   PersianCalendar.isLeapYear(year)));
	}
	
	/**
	 * The Gregorian and Islamic versions swap the dates so the later one comes first, which makes
	 * the count independent of argument order.
	 */
	public int minus(Date date1, Date date2) {
		 return (type == JALALI_CALENDAR) ? PersianCalendar.minus(date1, date2) : 
			 		(type == ISLAMIC_CALENDAR ? IslamicCalendar.minus(date1, date2) : 
			 			 (type == GREGORIAN_CALENDAR ? GregorianCalendar.minus(date1, date2) :   
			 				 					   PersianCalendar.minus(date1, date2)));
	}
	
	/**
	 * Changes the date in place. The Gregorian and Islamic versions return 1 after rolling into
	 * the next month, -1 after rolling back, 2 when limitOneYear clamps the date, and 0 when the
	 * date is unchanged.
	 */
	public int correctDate(Date date) {
		 return (type == JALALI_CALENDAR) ? PersianCalendar.correctDate(date) : 
			 		(type == ISLAMIC_CALENDAR ? IslamicCalendar.correctDate(date) : 
			 			 (type == GREGORIAN_CALENDAR ? GregorianCalendar.correctDate(date) :   
			 				 					   PersianCalendar.correctDate(date)));
	}
	
	/**
	 * Gives the day of the year. In the Gregorian version, March 1 of a leap year gives 31 + 29 +
	 * 1 = 61.
	 */
	public int getDayNumber(Date date) {
		 return (type == JALALI_CALENDAR) ? PersianCalendar.getDayNumber(date) : 
			 		(type == ISLAMIC_CALENDAR ? IslamicCalendar.getDayNumber(date) : 
			 			 (type == GREGORIAN_CALENDAR ? GregorianCalendar.getDayNumber(date) :   
			 				 					   PersianCalendar.getDayNumber(date)));
	}
	
	/**
	 * With no year given, the Gregorian version adds no leap day, so March 1 always gives 60.
	 */
	public int getDayNumber(int month,int day) {
		 return (type == JALALI_CALENDAR) ? PersianCalendar.getDayNumber(month, day) : 
			 		(type == ISLAMIC_CALENDAR ? IslamicCalendar.getDayNumber(month, day) : 
			 			 (type == GREGORIAN_CALENDAR ? GregorianCalendar.getDayNumber(month, day) :   
			 				 					   PersianCalendar.getDayNumber(month, day)));
	}
	
	/**
	 * Works as the inverse of getDayNumber: today's date with month and day set from the index. In
	 * the Gregorian version, 32 gives February 1.
	 */
	public Date createDateByIndex(int i) {
		 return (type == JALALI_CALENDAR) ? PersianCalendar.createDateByIndex(i) : 
			 		(type == ISLAMIC_CALENDAR ? IslamicCalendar.createDateByIndex(i) : 
			 			 (type == GREGORIAN_CALENDAR ? GregorianCalendar.createDateByIndex(i) :   
			 				 					   PersianCalendar.createDateByIndex(i)));
	}
}

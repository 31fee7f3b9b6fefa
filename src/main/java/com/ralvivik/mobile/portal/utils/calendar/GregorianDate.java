/*
 * Gives parts of the current local date and time for the Gregorian calendar. getToday reads them
 * from Calendar. The other methods cut fixed character positions out of java.util.Date.toString(),
 * whose format is "EEE MMM dd HH:mm:ss zzz yyyy".
 */
package com.ralvivik.mobile.portal.utils.calendar;

import java.util.Calendar;

import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;

public class GregorianDate {
	public static Date getToday(){
		Date d = null;
		Calendar rightNow = Calendar.getInstance();
		int year = rightNow.get(Calendar.YEAR);
	    // Calendar months start at 0, so adding 1 gives 1 to 12.
	    int month = rightNow.get(Calendar.MONTH) + 1 ;
	    int day = rightNow.get(Calendar.DATE) ;
	    
		d = new Date(year,month,day);
		return d;
	}
	public static int getTodayYear(){
		// Date.toString(): "EEE MMM dd HH:mm:ss zzz yyyy"
		String todayString = new java.util.Date().toString() ;
		// The year is the last four characters of the string.
		String sgYear = todayString.substring(todayString.length()-4) ;
		return Integer.valueOf(sgYear) ;
	}
	public static int getTodayMonth(){
		// Date.toString(): "EEE MMM dd HH:mm:ss zzz yyyy"
		String todayString = new java.util.Date().toString() ;
		String sgMonth = todayString.substring(4,7) ;
		int Month = 0 ;
		// Returns the index of the matching abbreviation in DateUtils.gMonthsEng plus one; if
		// nothing matches, the loop stops at 12 and the method returns 13.
		while( Month < 12 && DateUtils.gMonthsEng[Month].compareTo(sgMonth) != 0 ) 
			Month++;
		return Month + 1 ; 
	}
	public static int getTodayDay(){
		// Date.toString(): "EEE MMM dd HH:mm:ss zzz yyyy"
		String todayString = new java.util.Date().toString() ;
		// Characters 8 and 9 are the zero-padded day of the month.
		String sgDay = todayString.substring(8,10) ;
		return Integer.valueOf(sgDay) ; 
	}
	public static long getTodayMiliseconds(){
		// Date.toString(): "EEE MMM dd HH:mm:ss zzz yyyy"
		String todayString = new java.util.Date().toString() ;
		
		String sgHour = todayString.substring(11,13) ;
		String sgMinute = todayString.substring(14,16) ;
		String sgSecond = todayString.substring(17,19) ;
		
		int hour = Integer.valueOf(sgHour) ; 
		int minute = Integer.valueOf(sgMinute) ; 
		int second = Integer.valueOf(sgSecond) ; 
		// Milliseconds since midnight; for example, 13:05:09 gives ((13*60+5)*60+9)*1000 =
		// 47109000, and the largest value, 86399000, fits in an int.
		int miliseconds = (((hour * 60 + minute) * 60 + second) * 1000) ;
		
		return miliseconds;
	}
	public static int getTodayWeekDay(){
		// Date.toString(): "EEE MMM dd HH:mm:ss zzz yyyy"
		String todayString = new java.util.Date().toString() ;
		String sgWeekDay = todayString.substring(0,3) ;
		int WeekDay = 0 ;
		// Returns the index of the match in DateUtils.gWeekDays plus one; if nothing matches, the
		// result is 8.
		while( WeekDay < 7 && DateUtils.gWeekDays[WeekDay].compareTo(sgWeekDay) != 0 ) 
			WeekDay++;
		return WeekDay + 1 ; 
	}
}

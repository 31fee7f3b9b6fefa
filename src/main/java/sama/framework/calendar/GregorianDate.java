package sama.framework.calendar;

/**
 * Reads today's fields by slicing java.util.Date.toString(), which has the shape "EEE MMM dd
 * HH:mm:ss zzz yyyy".
 */
public class GregorianDate {
	
	/**
	 * 
	 * @return
	 * today's Gregorian date
	 */
	public static Date getToday() {
		return new Date(getTodayYear(), getTodayMonth(), getTodayDay());
	}
	
	/**
	 * 
	 * @return
	 * integer year like 2005
	 */
	public static int getTodayYear(){
		String s = new java.util.Date().toString();
		// The year is the last four characters of that string.
		return Integer.valueOf(s.substring(s.length() - 4));
	}
	
	/**
	 * 
	 * @return
	 * integer month like 2 forExample 2005-02
	 */
	public static int getTodayMonth() {
		String s = new java.util.Date().toString().substring(4, 7);
		int month;
		for(month = 0; month < 12; month++) {
			if(DateUtils.gMonthsEng[month].compareTo(s) == 0) {
				break;
			}
		}
		// An unmatched name falls out of the loop as 12, giving 13.
		return month + 1;
	}
	
	/**
	 * 
	 * @return
	 * integer day like 20 forExample in 2005-02-20
	 */
	public static int getTodayDay() {
		String s = new java.util.Date().toString().substring(8, 10);
		return Integer.valueOf(s);
	}
	
	/**
	 * 
	 * @return
	 * long number of miliseconds from the beginning of the day
	 */
	public static long getTodayMiliseconds() {
		int h, m, s;
		String ss = new java.util.Date().toString();
		h = Integer.valueOf(ss.substring(11, 13));
		m = Integer.valueOf(ss.substring(14, 16));
		s = Integer.valueOf(ss.substring(17, 19));
		// TimeUtils.timediff is added after converting to milliseconds, so 01:00:00 gives 3600000
		// plus the offset.
		return ((h * 60 + m) * 60 + s) * 1000 + TimeUtils.timediff;
	}
	
	/**
	 * 
	 * @return
	 * integer from 1 to 7 that show the index of today's weekday in DateUtils.gWeekDays
	 */
	public static int getTodayWeekDay() {
		int dayofweek;
		String s = new java.util.Date().toString().substring(0, 3);
		for(dayofweek = 0; dayofweek < 7; dayofweek++) {
			if(DateUtils.gWeekDays[dayofweek].compareTo(s) == 0) {
				break;
			}
		}
		// Returns 1..7, or 8 when the name is not found.
		return (dayofweek + 1);
	}
}

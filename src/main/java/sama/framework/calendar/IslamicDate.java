package sama.framework.calendar;

public class IslamicDate {
	
	/** 
	 * 
	 * @return
	 * today's Islamic date
	 */
	public static Date getToday() {
		// Converts directly from Gregorian and does not go through Jalali as
		// IslamicCalendar.getToday does.
		return DateUtils.gregorian2Islamic(GregorianDate.getToday());
	}

}

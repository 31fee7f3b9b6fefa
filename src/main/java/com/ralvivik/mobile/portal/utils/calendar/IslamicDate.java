/*
 * Gives today's date in the Islamic calendar by converting GregorianDate.getToday() with
 * DateUtils.gregorian2Islamic.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;

public class IslamicDate {
	public static Date getToday(){
		Date d = DateUtils.gregorian2Islamic(GregorianDate.getToday());
		return d;
	}

	
}

/*
 * Holds a time of day in public hour, minute and second fields, built from numbers, from another
 * Time or from an "h:m" string, with 08:00:00 as the fallback. The formatting methods zero-pad the
 * fields in several layouts. compareTo and minusInSeconds look only at hours and minutes, so
 * seconds never affect ordering or differences.
 */
package sama.framework.calendar;

import sama.framework.utils.string.StringUtils;

public class Time {

	public int hour;
	public int minute;
	public int second;

	public Time(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public Time(int hour, int minute, int second) {
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	public Time() {
		this.hour = 8;
		this.minute = 0;
		this.second = 0;
	}

	/**
	 * A null source gives the same 08:00:00 default as the no-argument constructor.
	 */
	public Time(Time initTime) {
		if (initTime == null) {
			this.hour = 8;
			this.minute = 0;
			this.second = 0;
		} else {
			this.hour = initTime.hour;
			this.minute = initTime.minute;
			this.second = initTime.second;
		}
	}
	
    /**
	 * @param strTime : 00:00
	 */
	public Time(String strTime) {
		// Only the first two colon-separated parts are read, and seconds are set to zero. If the
		// split gives fewer than two parts, every field keeps Java's default of 0. Non-numeric
		// text makes Integer.valueOf throw NumberFormatException.
		String[] sTime = StringUtils.Split(strTime, ":");
		if (sTime != null && sTime.length > 1) {
			if (sTime[0].trim().length() > 0 && sTime[1].trim().length() > 0) {
				this.hour = Integer.valueOf(sTime[0].trim());
				this.minute = Integer.valueOf(sTime[1].trim());
				this.second = 0;
			} else {
				this.hour = 8;
				this.minute = 0;
				this.second = 0;
			}

		}
	}
	
    @Override
    public String toString() {
        // Gives HH:MM without seconds, so hour 7 and minute 5 give "07:05".
        StringBuffer result = new StringBuffer();
        if (hour < 10)
            result.append("0");
        result.append(hour + ":");
        if (minute < 10)
            result.append(0);
        result.append(minute);
        return result.toString();
    }
    
    public String toStringWithSeconds(){
        StringBuffer result = new StringBuffer();
        if(hour < 10)
            result.append("0");
        result.append(hour + ":");
        if(minute < 10)
            result.append(0);
        result.append(minute+":");
        if(second < 10)
            result.append(0);
        result.append(second);
        return result.toString();
    }
    
    public String toStringCompact(){
    	return (minute < 10) ? (hour + ":0" + minute) : (hour + ":" + minute);
    }

    public String getHourTwoDigits(){
        return (hour<10) ? ("0" + hour): String.valueOf(hour);
    }
    
    public String getMinuteTwoDigits(){
        return (minute<10) ? ("0" + minute): String.valueOf(minute);
    }
    
    

	/**
	 * Compares two Time objects by hour and minute.
	 * @return <ul><li><code>-1</code> - this time is less than t</li>
	 * <li><code>0</code> - times are equal</li>
	 * <li><code>1</code> - this time is greater than t</li></ul>
	 */
	public int compareTo(Time t) {
		if (hour == t.hour && minute == t.minute) {
			return 0;
		} else if (hour > t.hour || (hour == t.hour && minute > t.minute)) {
			return 1;
		} else {
			return -1;
		}
	}

	public double minusInSeconds(Time time) {
		// Seconds fields are ignored, so 10:05 minus 09:50 gives ((1*60)+(-45))*60 = 900, and an
		// earlier time gives a negative result.
		return (((hour - time.hour) * 60) + (minute - time.minute)) * 60;
	}
}

package com.ralvivik.mobile.portal.utils.calendar;

import sama.framework.utils.string.StringUtils;

/**
 * @desc: مربوط به واحد زمان
 */
public class Time {
	
	public int hour;
	public int minute;
	public int second;
	
	public Time(int hour, int minute){
		this.hour = hour;
		this.minute = minute;
	}
	
	public Time(int hour, int minute, int second){
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}
	
	/**
	 * Defaults to 08:00, as the null and empty-string constructors also do.
	 */
	public Time(){
		hour = 8;
		minute = 0;
		second = 0;
	}
	
	public Time(Time initTime){
		if(initTime==null){
			hour = 8;
			minute = 0;
			second  = 0;
		}else{
			this.hour = initTime.hour;
			this.minute = initTime.minute;
			this.second = initTime.second;
		}
	}
	
	/**
	 * Parses "H:M". Input without a colon leaves all fields at 0, not 08:00. Non-numeric parts
	 * throw NumberFormatException.
	 */
	public Time(String strTime){
		String[] sTime;
		sTime = StringUtils.Split(strTime, ":");
		if(sTime!=null && sTime.length > 1){
			if(sTime[0].trim().length() > 0 && sTime[1].trim().length() > 0){
				hour = Integer.valueOf(sTime[0].trim());
				minute = Integer.valueOf(sTime[1].trim());
				second = 0;
			}
			else{
				hour = 8;
				minute = 0;
				second = 0;
			}
		}
	}
	
	/**
	 * @desc: خارج کردن زمان به صورت 10:30
	 */
	public String toString(){
		StringBuffer result = new StringBuffer();
		if(hour < 10) result.append("0");
		result.append(hour + ":");
		if(minute < 10) result.append("0");
		result.append(minute);
		return result.toString();
	}
	
	/**
	 * @desc: خارج کردن زمان به صورت 10:30:00
	 */
	public String toStringWithSeconds(){
		StringBuffer result = new StringBuffer();
		if(hour < 10) result.append("0");
		result.append(hour + ":");
		if(minute < 10) result.append(0);
		result.append(minute + ":");
		if(second < 10) result.append(0);
		result.append(second);
		return result.toString();
	}

	/**
	 * @desc: خارج کردن زمان به صورت 8:05
	 */
	public String toStringCompact(){
		if(minute < 10)
			return hour + ":0" + minute;
		return hour + ":" + minute;
	}

	public String getHourTwoDigits(){
		String result;
		if(hour < 10)
			result = "0" + hour;
		else
			result = String.valueOf(hour);
		return result;
	}
	
	public String getMinuteTwoDigits(){
		String result;
		if(minute < 10)
			result = "0" + minute;		
		else
			result = String.valueOf(minute);
		return result;
	}
	
	/**
	 * @desc: اگر زمان فعلی بزرگتر از گزینه باشد عدد 1 
	 * 	      ، اگر کوچکتر باشد عدد -1
	 * 	      و در غیر اینصورت هر دو زمان یکی می باشند عدد 0
	 * @param t
	 * @return
	 */
	public int compareTo(Time t){
		if(this.hour == t.hour && this.minute == t.minute)
			return 0;
		else if(this.hour>t.hour || (this.hour==t.hour && this.minute>t.minute))
			return 1;
		else
			return -1;
	}
	
	/**
	 * @desc: a  -  b محاسبه 
	 * @param t
	 * @return
	 */
	public double minusInSeconds(Time t){
		// The result is negative when t is later, with no wrap past midnight. Example: 05:10 minus
		// 04:50 gives 1200.
		return ((this.hour - t.hour)*60 + (this.minute - t.minute))*60;
	}

}

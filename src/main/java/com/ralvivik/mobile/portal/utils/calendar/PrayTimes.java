/*
 * Loads one year of prayer times from a bundled binary resource chosen by
 * MobileSettings.programType. The resource holds up to 365 records of six hour/minute byte pairs,
 * followed by a location name. getInstance creates one shared instance on first use. getTimes maps
 * a Persian day of the year to its record, and getNearestTime picks the next of time1, time3 or
 * time5 for the current time, writing the title, time and remaining fraction into public fields.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import com.ralvivik.mobile.portal.engine.MobileSettings;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.calendar.Date;
import sama.framework.calendar.PersianCalendar;

public class PrayTimes {
	private static PrayTimes instance = null;
	/**
	 * PrayTime records in file order; element 0 is day 1 of the year.
	 */
	private Vector times = null;

	private StringBuffer location;
	
	public PrayTimes() {
		initTimes();
	}
	
	public static PrayTimes getInstance(){
		if(instance == null){
			instance = new PrayTimes();
		}
		return instance;
	}
	
	/**
	 * @desc: گرفتن لیست زمان های نماز در یک روز
	 * @param date
	 * @return
	 */
	public PrayTime getTimes(Date date){
		// The day-of-year number is 1-based. The table holds 365 days, so day 366 of a leap year
		// takes the last day's times; only an empty table gives a PrayTime with null fields.
		int index = Math.min(PersianCalendar.getDayNumber(date), times.size());
		PrayTime ptime;
		if(index > 0){
			ptime = (PrayTime) times.elementAt(index - 1);
		}
		else{
			ptime = new PrayTime();
		}
		return ptime;
	}

	/**
	 * @desc: خواندن اوقات نمازهای یک سال از فایل
	 */
	private void initTimes(){
		times = new Vector();
		int programType = MobileSettings.getInstance().programType;
		
		// The name comes from programType, e.g. programType 2 opens "/assets/cal/ptt2.bin".
		InputStream is = getClass().getResourceAsStream("/assets/cal/ptt"+programType+".bin");
		DataInputStream dis = new DataInputStream(is);
		// With no resource, times stays empty and location stays null.
		if(dis == null || is == null)
			return;
		try{
			// A read failure partway through a record ends the loop and drops that partial record.
			while(times.size() < 365){
				PrayTime t = null;
				try{
					t = new PrayTime();
					t.time1 = new Time(dis.readByte(), dis.readByte());
					t.time2 = new Time(dis.readByte(), dis.readByte());
					t.time3 = new Time(dis.readByte(), dis.readByte());
					t.time4 = new Time(dis.readByte(), dis.readByte());
					t.time5 = new Time(dis.readByte(), dis.readByte());
					t.time6 = new Time(dis.readByte(), dis.readByte());
				} catch (Exception ex) {
					break;
				}
				// An hour of 24 in the sixth time is stored as 0.
				if( t.time6.hour == 24 ){
					t.time6.hour = 0;
				}
				times.addElement( t );
			}
			
			//Location
			int size = dis.readByte();
			StringBuffer sb = new StringBuffer(size);
			for(int i=0; i<size; i++){
				int c1 = (int)dis.readUnsignedByte();
				int c2 = (int)dis.readUnsignedByte();
				sb.append((char)(c1*256 + c2));
			}
			location = sb;

			is.close();
		}catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public StringBuffer getLocation(){
		return location;
	}
	
	/**
	 * Outputs of getNearestTime: the Persian title of the next prayer, its time, and the part of
	 * the current interval still left, from 1 down to 0.
	 */
	public StringBuffer nearestTimeTitle;
	public Time nearestTime;
	public double progress;
	
	public void getNearestTime(){
		Date today = PersianCalendar.getToday();
		PrayTime ptimes = getTimes(today);

		long t = GregorianDate.getTodayMiliseconds() / 1000;
		// The value is split into whole hours and minutes; 45000 gives 12:30.
		Time time = new Time((int)(t/3600), (int)(t%3600/60));
		time.hour %= 24;
		
		// From time1 up to time3, the next time is time3. Example: time1 5:00, time3 12:00 and now
		// 9:30 give 9000/25200, about 0.357.
		if(time.compareTo(ptimes.time1) >= 0 && time.compareTo(ptimes.time3) < 0){
			nearestTimeTitle = new StringBuffer("ظهر");
			nearestTime = ptimes.time3;

			double l, h;
			l = ptimes.time3.minusInSeconds(ptimes.time1);
			h = ptimes.time3.minusInSeconds(time);
			
			progress = h/l;
		}else if(time.compareTo(ptimes.time3) >= 0 && time.compareTo(ptimes.time5) < 0){
			nearestTimeTitle = new StringBuffer("مغرب");
			nearestTime = ptimes.time5;

			double l, h;
			l = ptimes.time5.minusInSeconds(ptimes.time3);
			h = ptimes.time5.minusInSeconds(time);
			
			progress = h/l;
	    }
		else{
			// After time5, tomorrow's time1 is the target, so the next day's record is fetched;
			// before time1, today's record is used.
			if(time.compareTo(ptimes.time5) >= 0){
				today.day++;
				PersianCalendar.correctDate(today);
				
				ptimes = getTimes(today);
			}
			nearestTimeTitle = new StringBuffer("صبح");
			nearestTime = ptimes.time1;
			
			// ثانیه های بین مغرب تا صبح فردا
			double l, h;
			// The interval runs from time5 to midnight plus midnight to time1.
			l = new Time(24, 0).minusInSeconds(ptimes.time5);
			l += (ptimes.time1.hour*60 + ptimes.time1.minute)*60;
			
			// After 15:00 the time left crosses midnight. Example: now 20:00 with time1 at 5:00
			// gives 14400+18000 = 32400 seconds.
			if(time.compareTo(new Time(15, 0)) > 0){
				h = new Time(24, 0).minusInSeconds(time);
						h += ptimes.time1.minusInSeconds(new Time(0, 0));
			}else{
				h = ptimes.time1.minusInSeconds(time);
			}
			
			progress = h/l;
		}
			
	}

}

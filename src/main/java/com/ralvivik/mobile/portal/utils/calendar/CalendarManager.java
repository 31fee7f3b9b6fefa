/*
 * Does two jobs. Static initialisers fill IslamicYearMonthManager with month lengths per Islamic
 * year, taken from a data source or a bundled resource, and only when the manager holds no items.
 * A singleton instance answers date queries against an event data source: related works text,
 * events text and a holiday flag. Rows match on day and month only. The instance keeps the data
 * source passed to the first getInstance call.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import com.ralvivik.mobile.portal.utils.events.EventManagerManual;
import com.ralvivik.mobile.portal.utils.events.EventSourceManual;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.calendar.Date;
import sama.framework.utils.IO;
import sama.framework.utils.SamaUtils;

public class CalendarManager {
	private static CalendarManager instance;
	
	/**
	 * Set only by initial, from the first int of the bundled resource; it stays 0 until then.
	 */
	public static int thisYear;
	public static int fromYear;
	public static int toYear;

	private Vector eventRows = null;
	private ExirDataSource dataEvents;

	/**
	 * Rows are fetched here when data is present; allrows fetches them later if this left them
	 * null.
	 */
	public CalendarManager(ExirDataSource dataEvents) {
		this.dataEvents = dataEvents;
		if (dataEvents != null)
			eventRows = dataEvents.getAllRows();
	}
	/**
	 * The argument is used only when no instance exists yet; later calls return the first instance
	 * unchanged.
	 */
	public static CalendarManager getInstance(ExirDataSource data){
		if (instance==null)
			instance = new CalendarManager(data);
		return instance;
	}
	
	public static void initHijriDate(ExirDataSource hijriCalendar) {
		IslamicYearMonthManager objManger = IslamicYearMonthManager.getInstance();
		
		Vector v = objManger.getItems();
		
		// Fills only an empty manager, so repeated calls do not add years twice; save then
		// persists them.
		if (v==null||v.size()<=0){
			Vector rows = hijriCalendar.getAllRows();
			int size = rows.size();
			
			for (int i = 0; i < size; i++) {
				ExirDataSourceRow row = hijriCalendar.getRowByIndex(i);
				
				int hijriYear = SamaUtils.toInt32(row.getFieldValue("hijriYear"));
				String dayNumbers = row.getFieldValue("dayNumbers");
				// Each year is stored with id -1 and its month lengths parsed from the dayNumbers
				// text.
				int[] dayNArray = EventSourceManual.getDayNumbers(dayNumbers);
				IslamicYearMonthCounts itm = new IslamicYearMonthCounts(-1,hijriYear,dayNArray);
				objManger.add(itm);
			}

			objManger.save();
		}
	}
	
	public static void initial() {
		IslamicYearMonthManager objManger = IslamicYearMonthManager.getInstance();
		Vector v = objManger.getItems();
		
		// The same emptiness guard as initHijriDate, so only the first source that fills the
		// manager is used.
		if (v==null||v.size()<=0){
		InputStream is = null;
		DataInputStream dis = null;
		try {
			
			is = EventManagerManual.class.getResourceAsStream("/s/s.bin");
			
			if (is != null) {

				dis = new DataInputStream(is) ;
				// The layout read here is: an int for this year, an int year count, then per year
				// a title string holding the year number and a string of day numbers.
				CalendarManager.thisYear = IO.readInt(dis) ;
							
				int yCount = IO.readInt(dis);
				
				for (int j = 0; j < yCount; j++) {
					String title = IO.readString(dis).toString() ;
					String dayNumbers = IO.readString(dis).toString() ;
					
					int yh = SamaUtils.toInt32(title);
					int[] dayNArray = EventSourceManual.getDayNumbers(dayNumbers);
					IslamicYearMonthCounts itm = new IslamicYearMonthCounts(-1,yh,dayNArray);
					objManger.add(itm);
				}
			
				// Reached only if every year is read; an IOException jumps to the empty catch, so
				// years already added stay in memory without being saved.
				objManger.save();
			}
		} catch (IOException ex) {

		} finally {
			// The data stream is closed before the raw stream it wraps.
			if ((is != null) && (dis != null)) {
				try {
					dis.close();
					dis = null;
					is.close();
					is = null;

				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}
		}
		}
	}

	/**
	 * Collects the relwork field of every row whose day and month equal curDate's, ignoring the
	 * year, and joins them with newlines; matches "A" and "B" give "A\nB", and no match gives an
	 * empty string.
	 */
	public String getRelWorks(Date curDate) {
		String s = "";

		if (dataEvents == null)
			return s;

		Vector rows = allrows();

		StringBuilder sb = new StringBuilder();

		ExirDataSourceRow row ;
		int size = rows.size();
		int day;
		
		int month;
		

		for (int i = 0; i < size; i++) {
			row = dataEvents.getRowByIndex(i);

			//		<!-- day number -->
			day = SamaUtils.toInt32(row.getFieldValue("day"));
			//		<!-- month number -->
			month = 	SamaUtils.toInt32(row.getFieldValue("month"));
			

			if (curDate.day == day && curDate.month == month) {

				sb.append("\n" + row.getFieldValue("relwork"));
			}

		}
		if (sb.length() > 0)
			s = sb.substring(1);

		return s;
	}

	/**
	 * Each matching events field is prefixed with "- ". Two matches give "- A\n- B\n", because
	 * substring(1) drops the leading newline and one is appended at the end.
	 */
	public String getEvents(Date curDate) {
		String s = "";

		if (dataEvents == null)
			return s;

		StringBuilder sb = new StringBuilder();
		Vector rows = allrows();

		int size = rows.size();

		ExirDataSourceRow row = null;
		int day;
		int month;

		for (int i = 0; i < size; i++) {
			row = dataEvents.getRowByIndex(i);

			day = SamaUtils.toInt32(row.getFieldValue("day"));
			month = SamaUtils.toInt32(row.getFieldValue("month"));
			if (curDate.day == day && curDate.month == month) {
				sb.append("\n- " + row.getFieldValue("events"));
			}

		}
		if (sb.length() > 0)
			s = sb.substring(1) + "\n";

		return s;
	}

	/**
	 * Only the first row matching day and month decides the result: true when its isholiday value
	 * is above zero. Later rows for the same day are never checked.
	 */
	public boolean isHoliday(Date curDate) {
		boolean b = false;
		if (dataEvents == null)
			return b;

		Vector rows = allrows();

		int size = rows.size();
		ExirDataSourceRow row = null;
		int day;
		int month;
		

		for (int i = 0; i < size; i++) {
			row = dataEvents.getRowByIndex(i) ;
			
			day = SamaUtils.toInt32(row.getFieldValue("day"));
			month =  SamaUtils.toInt32(row.getFieldValue("month"));

			if (curDate.day == day && curDate.month == month) {
				b = SamaUtils.toInt32(row.getFieldValue("isholiday")) > 0 ? true
						: false;
				break;
			}

		}

		return b;
	}

	/**
	 * Lazy cache of the rows; callers check that dataEvents is non-null first.
	 */
	private Vector allrows() {
		if (eventRows == null)
			eventRows = dataEvents.getAllRows();
		return eventRows;
	}
	/**
	 * Returns the static year read by initial, which is 0 if initial has not run.
	 */
	public int getYear(){
		return thisYear;
	}
}

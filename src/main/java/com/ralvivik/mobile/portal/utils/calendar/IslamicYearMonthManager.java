/*
 * Singleton ObjectManager for IslamicYearMonthCounts, stored under "IslamicYearMonth". It also
 * holds an in-memory list that is filled lazily from the bundled resource and used only for year
 * lookups. getYearMonth loads that list if it is empty and then searches it linearly. clearItems
 * empties it, so the next lookup reads the resource again.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import com.ralvivik.mobile.portal.utils.events.EventManagerManual;
import com.ralvivik.mobile.portal.utils.events.EventSourceManual;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import sama.framework.db.ObjectManager;
import sama.framework.utils.IO;
import sama.framework.utils.SamaUtils;

public class IslamicYearMonthManager extends ObjectManager {

	private static IslamicYearMonthManager instance = null;

	/**
	 * Filled only by initial and read only by getYearMonth.
	 */
	private Vector<IslamicYearMonthCounts> items = new Vector<IslamicYearMonthCounts>();

	public IslamicYearMonthManager() {
		// The prototype record passed to ObjectManager has id -1, year -1 and an empty day array.
		super("IslamicYearMonth", new IslamicYearMonthCounts(-1, -1, new int[] {}), false);
	}
	
	public static IslamicYearMonthManager getInstance(){
		if (instance==null)
			instance = new IslamicYearMonthManager();
		
		return instance;
	}
	
	/**
	 * This reads the same resource as CalendarManager.initial but skips an event-record block
	 * first, so the two readers expect different layouts. getYearMonth calls it first.
	 */
	private void initial() {
		// Loads only once; if the resource is missing or holds no years, the list stays empty and
		// the resource is read again on each lookup.
		if (items.size() > 0)
			return;
			InputStream is = null;
			DataInputStream dis = null;
			try {
				
				is = EventManagerManual.class.getResourceAsStream("/s/s.bin");
				
				if (is != null) {

					dis = new DataInputStream(is) ;
					// The first int is discarded here; CalendarManager.initial stores it as
					// thisYear.
					IO.readInt(dis) ;
								
					int count = IO.readInt(dis);
					
					// skip event records
					for (int i = 0; i < count; i++) {
						// Each event record is three ints, two strings and a boolean, and all of
						// them must be consumed to reach the year block.
						IO.readInt(dis) ;
						IO.readInt(dis) ;
						IO.readInt(dis) ;
						
						IO.readString(dis) ;
						IO.readString(dis) ;
						IO.readBoolean(dis);
					}
					
					int yCount = IO.readInt(dis);
					
					for (int j = 0; j < yCount; j++) {
						String title = IO.readString(dis).toString() ;
						String dayNumbers = IO.readString(dis).toString() ;
						
						int yh = SamaUtils.toInt32(title);
						int[] dayNArray = EventSourceManual.getDayNumbers(dayNumbers);
						IslamicYearMonthCounts itm = new IslamicYearMonthCounts(-1,yh,dayNArray);
						items.add(itm);

					}
				}
			} catch (IOException ex) {

			} finally {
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
	
	/**
	 * Returns the first entry whose year matches, or null when that year is absent.
	 */
	public IslamicYearMonthCounts getYearMonth(int year){
		initial();
		Enumeration<IslamicYearMonthCounts> en = items.elements();
		IslamicYearMonthCounts counts = null;
		while (en.hasMoreElements()) {
			counts = en.nextElement();
			if (counts.year== year) {
				return counts;
			}
		}
		return null;
	}

	/**
	 * After this, the next getYearMonth call reloads the list from the resource.
	 */
	public void clearItems() {
		items.clear();
		
	}
}

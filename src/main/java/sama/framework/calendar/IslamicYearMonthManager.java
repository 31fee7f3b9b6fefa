/*
 * A single shared manager that loads, on first use, a table mapping each Islamic year to its month
 * lengths from a bundled resource. It then answers lookups by year.
 */
package sama.framework.calendar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import sama.framework.calendar.events.EventSourceManual;
import sama.framework.db.ObjectManager;
import sama.framework.utils.IO;
import sama.framework.utils.SamaUtils;

public class IslamicYearMonthManager extends ObjectManager {

	private static IslamicYearMonthManager instance = null;
	private Vector<IslamicYearMonthCounts> items = new Vector<IslamicYearMonthCounts>();

	public IslamicYearMonthManager() {
		// Registers under "IslamicYearMonth" with an empty prototype record (id -1, year -1).
		super("IslamicYearMonth", new IslamicYearMonthCounts(-1, -1,
				new int[0]), false);
	}

	public static IslamicYearMonthManager getInstance() {
		if (instance == null) {
			instance = new IslamicYearMonthManager();
		}
		return instance;
	}

	/**
	 * Loads only while the list is empty, so after clearItems the next lookup reads the resource
	 * again. A missing resource or an IOException leaves the list empty or partly filled.
	 */
	private void initial() {
		if(items.size() <= 0) {
			InputStream is = null;
			DataInputStream dis = null;
			try {
				is = IslamicYearMonthManager.class.getResourceAsStream("/s/s.bin");
				if (is != null) {
					dis = new DataInputStream(is);
					// The leading int is discarded. The next one counts the fixed-shape records to
					// skip.
					IO.readInt(dis);
					int count = IO.readInt(dis);
					// skip the records that precede the year table
					for (int i = 0; i < count; i++) {
						IO.readInt(dis);
						IO.readInt(dis);
						IO.readInt(dis);
						IO.readString(dis);
						IO.readString(dis);
						IO.readBoolean(dis);
					}
					// Each year record is a title string parsed to the year number and a string
					// that EventSourceManual converts into the month-length array.
					int yCount = IO.readInt(dis);
					for (int j = 0; j < yCount; j++) {
						String title = IO.readString(dis).toString();
						String dayNumbers = IO.readString(dis).toString();
						int yh = SamaUtils.toInt32(title);
						int[] dayNArray = EventSourceManual.getDayNumbers(dayNumbers);
						IslamicYearMonthCounts itm = new IslamicYearMonthCounts(-1, yh, dayNArray);
						items.add(itm);
					}
				}
			} catch (IOException ex) {
				
			} finally {
				// Closes the streams only when both were opened.
				if(is != null && dis != null) {
					try {
						dis.close();
						is.close();
					}catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Linear search that returns null when the year has no entry; initial is called first, so
	 * items are loaded when empty.
	 */
	public IslamicYearMonthCounts getYearMonth(int year) {
		initial();
		Enumeration<IslamicYearMonthCounts> en = items.elements();
		while(en.hasMoreElements()) {
			IslamicYearMonthCounts counts = en.nextElement();
			if(counts.year == year) {
				return counts;
			}
		}
		return null;
	}
	
	/**
	 * Empties the cache, so the next getYearMonth reloads it.
	 */
	public void clearItems() {
		items.clear();
	}
}

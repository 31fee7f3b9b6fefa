/*
 * Reads one resource file that holds a year number, that year's events and a table of per-year
 * values, and caches the events by month and year. The constructor makes a pass with year 0, which
 * stores no buffer and sets the public year field from the file. getEvents and getRelWork find the
 * month through getBufferEvents, which fills or evicts slots like a small queue and calls
 * fillMonthEvents on a miss. Loading also hands the table to IslamicYearMonthManager when that
 * manager holds no items.
 */
package sama.framework.calendar.events;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.calendar.Date;
import sama.framework.calendar.IslamicYearMonthCounts;
import sama.framework.calendar.IslamicYearMonthManager;
import sama.framework.utils.IO;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class EventSourceManual {

    private Vector[] buffers;
    private int[] monthNumbers;
    /**
     * Paired with monthNumbers: a slot matches only when both month and year agree, and month 0
     * marks an empty slot.
     */
    private int[] yearNumbers;
    private final int bufferCount;
    public static Vector specialVector = null;
    /**
     * The year read from the file on the latest load. It stays 0 until a file has been opened and
     * read.
     */
    public int year;

    public EventSourceManual(int bufferCount) {
        this.bufferCount = bufferCount;
        buffers = new Vector[bufferCount];
        monthNumbers = new int[bufferCount];
        yearNumbers = new int[bufferCount];
        // A year of 0 keeps fillMonthEvents from storing anything into a slot.
        fillMonthEvents(new Date(0, 0, 0), 1);
    }

    /**
     * Parses twelve integers. The text is split on U+060C, and on ',' if that gives fewer than 12
     * parts, so "29,30,29,30,29,30,29,30,29,30,29,30" yields twelve values. With fewer than 12
     * parts a message is printed and all zeros are returned. Parts past the twelfth are ignored,
     * and if a conversion throws, the entries not yet filled stay 0.
     */
    public static int[] getDayNumbers(String dayNumbers) {
        int[] da = new int[12];
        try {
            String[] sarray = StringUtils.Split(dayNumbers, "\u060c");
            if (sarray.length < 12) {
                sarray = StringUtils.Split(dayNumbers, ",");
            }
            if (sarray.length < 12) {
                System.out.println("--------------------- hijri data is empty!!!!" + dayNumbers);
            } else {
                for (int i = 0; i < 12; i++) {
                    da[i] = SamaUtils.toInt32(sarray[i].trim());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return da;
    }

    public Vector getEvents(Date date) {
        Vector events = getBufferEvents(date);
        Vector result = new Vector();
        EventItemManual item;
        // The buffer is null for a date with year 0, and that gives an empty result.
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                item = (EventItemManual) events.elementAt(i);
                if (item.day == date.day) {
                    result.addElement(item);
                }
            }
        }

        return result;
    }

    /**
     * Returns the amals text of the first event on that day, or an empty buffer when none matches.
     */
    public StringBuffer getRelWork(Date date) {
        Vector events = getBufferEvents(date);
        EventItemManual item;
        for (int i = 0; i < events.size(); i++) {
            item = (EventItemManual) events.elementAt(i);
            if (item.day == date.day) {
                return item.amals;
            }
        }
        return new StringBuffer("");
    }

    private Vector getBufferEvents(Date date) {
        for (int i = 0; i < bufferCount; i++) {
            // The cache is keyed by month and year, so the same month in another year loads its
            // own buffer.
            if (monthNumbers[i] == date.month && yearNumbers[i] == date.year) {
                return buffers[i];
            }
        }
        // On a miss, the first empty slot is filled. For year 0 no buffer is stored there, so null
        // is returned.
        for (int i = 0; i < bufferCount; i++) {
            if (monthNumbers[i] == 0) {
                fillMonthEvents(date, i);
                return buffers[i];
            }
        }
        // When all slots are full, slot 0 is dropped, the others shift down and the date loads
        // into the last slot. With one slot this just refills slot 0.
        buffers[0] = null;
        for (int i = 0; i < bufferCount - 1; i++) {
            monthNumbers[i] = monthNumbers[i + 1];
            yearNumbers[i] = yearNumbers[i + 1];
            buffers[i] = buffers[i + 1];
        }
        fillMonthEvents(date, bufferCount - 1);
        return buffers[bufferCount - 1];
    }

    private void fillMonthEvents(Date date, int bufferIndex) {
        Vector vcEventItemManual = new Vector();
        EventItemManual item;
        int sizeSavedYm = 0;
        IslamicYearMonthManager objManger = IslamicYearMonthManager.getInstance();
        // The item count is taken before reading, so the table is added only when the manager
        // started empty, and later loads skip it.
        Vector items = objManger.getItems();
        if (items != null && items.size() > 0) {
            sizeSavedYm = items.size();
        }
        InputStream is = null;
        DataInputStream dis = null;
        try {

            is = EventManagerManual.class.getResourceAsStream("/assets/s/s.bin");
            if (is != null) {
                dis = new DataInputStream(is);
                // Each successful read replaces the year field. Events and the table are read only
                // when that year equals the requested one; otherwise an empty list is cached for
                // that month and year.
                year = IO.readInt(dis);
                if (year == date.year) {
                    int count = IO.readInt(dis);
                    // Every record of the year is read and only those of the requested month are
                    // kept, so a request for month 5 still scans all records.
                    for (int i = 0; i < count; i++) {
                        final int id = IO.readInt(dis);
                        final int rMonth = IO.readInt(dis);
                        final int day = IO.readInt(dis);
                        final StringBuffer eventTitle = IO.readString(dis);
                        final StringBuffer amals = IO.readString(dis);
                        final boolean isHoliday = IO.readBoolean(dis);
                        item = new EventItemManual(id, rMonth, day, eventTitle, amals, isHoliday);
                        if (item.month == date.month) {
                            vcEventItemManual.addElement(item);
                        }
                    }
                    /* num year **/
                    int yCount = IO.readInt(dis);
                    for (int j = 0; j < yCount; j++) {
                        final String title = IO.readString(dis).toString();
                        final String dayNumbers = IO.readString(dis).toString();
                        // Each table row is a year number written as text, followed by twelve
                        // values parsed by getDayNumbers.
                        int yh = SamaUtils.toInt32(title);
                        final int[] dayNArray = getDayNumbers(dayNumbers);
                        IslamicYearMonthCounts itm = new IslamicYearMonthCounts(-1, yh, dayNArray);
                        if (sizeSavedYm <= 0) {
                            objManger.add(itm);
                        }
                    }
                }
            }
        } catch (IOException ex) {

        } finally {
            if (is != null && dis != null) {
                try {
                    dis.close();
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }

        try {
            // Nothing is cached for year 0, so repeated year-0 lookups read the file again.
            if (date.year != 0) {
                buffers[bufferIndex] = vcEventItemManual;
                monthNumbers[bufferIndex] = date.month;
                yearNumbers[bufferIndex] = date.year;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

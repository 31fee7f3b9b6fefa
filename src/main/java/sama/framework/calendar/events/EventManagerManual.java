/*
 * Serves events for a Jalali date from one source backed by a single data file, formats them as
 * text, and answers holiday and related-text queries. getEvents writes one "title\r" line per
 * event in file order, and getOneLineEvent turns that text into a single line. getRelWorks and
 * isHoliday read the same cached month. One shared instance holds the source.
 */
package sama.framework.calendar.events;

import java.util.Vector;

import sama.framework.calendar.Date;
import sama.framework.calendar.PersianCalendar;

public class EventManagerManual {

    /**
     * Created on the first getInstance call. Building it constructs the source, which reads the
     * data file's year.
     */
    private static EventManagerManual instance = null;

    public static EventManagerManual getInstance() {
        if (instance == null) {
            instance = new EventManagerManual();
        }
        return instance;
    }
    private EventSourceManual jEventSource = new EventSourceManual(1);

    /**
     * Keeps the order in which events were read from the file.
     */
    private Vector sortEvents(Vector jMonthEvents) {
        return jMonthEvents;
    }

    public StringBuffer getOneLineEvent(Date d) {
        StringBuffer events = getEvents(d);
        if (events != null) {
            // Here entries have no "- " prefix, so a leading character is only removed when it is
            // a '-'.
            if (events.length() > 0 && events.charAt(0) == '-') {
                events.delete(0, 1);
            }
            // The last title's line break is dropped and the others become a separator.
            if (events.length() > 0) {
                events.delete(events.length() - 1, events.length());
            }
            int k = 0;
            // Each remaining line break becomes " - ", and the next loop turns every '-' into
            // U+060C. So "A\rB\r" becomes "A\rB", then "A - B", then A and B joined by " U+060C ".
            // Hyphens inside titles are replaced as well.
            while (true) {
                k = events.toString().indexOf("\r");
                if (k > -1) {
                    events.delete(k, k + 1);
                    events.insert(k, " - ");
                } else {
                    break;
                }
            }
            while (true) {
                k = events.toString().indexOf("-");
                if (k > -1) {
                    events.delete(k, k + 1);
                    events.insert(k, "\u060c");
                } else {
                    break;
                }
            }
        } else {
            events = new StringBuffer("");
        }
        return events;
    }

    public StringBuffer getEvents(Date date) {
        StringBuffer sb = new StringBuffer();
        Vector ee = jEventSource.getEvents(date);
        Vector result = sortEvents(ee);
        EventItemManual item;
        for (int i = 0; i < result.size(); i++) {
            item = (EventItemManual) result.elementAt(i);
            // No "- " prefix is written, unlike EventManager, so getOneLineEvent keeps the leading
            // character of the first title.
            sb.append(item.eventTitle);
            sb.append('\r');
        }
        return sb;
    }

    /**
     * Returns the text stored with the first event of that day, or an empty buffer when no event
     * matches.
     */
    public StringBuffer getRelWorks(Date date) {
        return jEventSource.getRelWork(date);
    }

    public boolean isHoliday(Date date) {
        return isHoliday(date, PersianCalendar.getWeekDay(date));
    }

    /**
     * Returns true when any event on this Jalali day carries the holiday flag.
     */
    public boolean isHoliday(Date date, int weekDay) {
        EventItemManual ei;
        Vector current;
        current = jEventSource.getEvents(date);
        for (int i = current.size() - 1; i >= 0; i--) {
            ei = (EventItemManual) current.elementAt(i);
            if (ei.isHoliday) {
                return true;
            }
        }
        return false;
    }

    public int getYear() {
        // Uses the year read from the data file, or the year of PersianCalendar.getToday() when
        // the field is 0. The field stays 0, for example, when the file could not be opened.
        return (jEventSource.year == 0) ? PersianCalendar.getToday().year : jEventSource.year;
    }
}

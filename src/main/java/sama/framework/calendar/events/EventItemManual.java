/*
 * Holds one event from the single-file event list: an id, a month and day, a title, a second text
 * that getRelWork returns for that day, and a holiday flag.
 */
package sama.framework.calendar.events;

public class EventItemManual {

    public final int id;
    public final int day;
    public final int month;
    public final StringBuffer eventTitle;
    public final StringBuffer amals;
    public final boolean isHoliday;

    public EventItemManual(int id, int month, int day, StringBuffer eventTitle, StringBuffer amals, boolean holiday) {
        this.id = id;
        this.month = month;
        this.day = day;
        this.eventTitle = eventTitle;
        this.amals = amals;
        this.isHoliday = holiday;

    }
}

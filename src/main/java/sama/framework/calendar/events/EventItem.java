/*
 * Holds one dated event: its day of month, a title, a holiday flag, a priority where lower values
 * sort first, and a special flag that is set on events built in code.
 */
package sama.framework.calendar.events;

public class EventItem 
{

    public final int day;
    public int month;
    public final int priority;
    public final StringBuffer eventTitle;
    public final boolean isHoliday;
    public final boolean special;
    public EventItem(int day, StringBuffer eventTitle, boolean holiday, int priority, boolean special)
    {
        this.day = day;
        this.priority = priority;
        this.eventTitle = eventTitle;
        this.isHoliday = holiday;
        this.special = special;
    }
}

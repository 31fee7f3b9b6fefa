/*
 * A plain holder for one calendar event: its day of month, title, holiday flag, sort priority and
 * whether it is a special event.
 */
package com.ralvivik.mobile.portal.utils.events;

public class EventItem
{
    public int month;
    public final int day;
    /**
     * Lower values come earlier in the list EventManager builds.
     */
    public final int priority;
    public final StringBuffer eventTitle;
    public final boolean isHoliday;
    public final boolean special;

    public EventItem(int day, StringBuffer eventTitle, boolean isHoliday, int priority, boolean special)
    {
        this.day = day;
        this.priority = priority;
        this.eventTitle = eventTitle;
        this.isHoliday = isHoliday;
        this.special = special;
    }

}

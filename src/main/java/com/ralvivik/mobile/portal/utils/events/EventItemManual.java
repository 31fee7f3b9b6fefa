/*
 * Holds one event from the single-year events resource: record id, month, day, title, amals text
 * and holiday flag.
 */
package com.ralvivik.mobile.portal.utils.events;

public class EventItemManual
{
    public final int id;
    public final int month;
    public final int day;
    public final StringBuffer eventTitle;
    /**
     * EventSourceManual.getRelWork returns this for the first event on a day.
     */
    public final StringBuffer amals;
    public final boolean isHoliday;

    public EventItemManual(int id,int month,int day,StringBuffer eventTitle,StringBuffer amals,boolean isHoliday)
    {
        this.id=id;
        this.month=month;
        this.eventTitle=eventTitle;
        this.amals=amals;
        this.isHoliday=isHoliday;
        this.day=day;
    }

}

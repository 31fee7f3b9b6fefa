/*
 * Lists and checks the events of a Jalali date using one EventSourceManual, which caches one month
 * of the single-year events resource. Titles are joined in file order, getRelWorks returns the
 * amals text of the first event on a day, and getYear reports the year of the resource.
 */
package com.ralvivik.mobile.portal.utils.events;

import java.util.Vector;

import sama.framework.calendar.Date;
import sama.framework.calendar.PersianCalendar;

public class EventManagerManual
{
    /**
     * Caches one month, and its constructor reads the resource once to set year.
     */
    private EventSourceManual jEventSource = new EventSourceManual(1);

    private static EventManagerManual instance = null;

    public static EventManagerManual getInstance()
    {
        if (instance == null)
        {
            instance = new EventManagerManual();
        }
        return instance;
    }

    // events are kept in file order
    private Vector sortEvents(Vector jMonthEvents)
    {
        // Returns the same vector unchanged.
        Vector sorted = jMonthEvents;

        return sorted;
    }

    public StringBuffer getOneLineEvent(Date date)
    {
        StringBuffer sb = getEvents(date);
        if (sb != null)
        {
            // Unlike EventManager, titles here have no "- " prefix, so only the trailing line
            // break is removed and a separator is put between titles below.
            sb.delete(Math.max(sb.length() - 1, 0), sb.length());
            int ep;
            // For titles A and B, the text "A\rB\r" loses its last character, the remaining "\r"
            // becomes " - ", and the hyphen loop then turns "A - B" into A and B around the
            // separator literal. A hyphen inside a title is replaced too.
            while ((ep = sb.toString().indexOf("\r")) > -1)
            {
                sb.delete(ep, ep + 1);
                sb.insert(ep, " - ");
            }
            while ((ep = sb.toString().indexOf("-")) > -1)
            {
                sb.delete(ep, ep + 1);
                sb.insert(ep, "،");
            }
        } else
        {
            sb = new StringBuffer("");
        }
        return sb;
    }

    public StringBuffer getEvents(Date date)
    {
        StringBuffer sb = new StringBuffer();

        Vector jMonthEvent = jEventSource.getEvents(date);

        Vector/* of EventItem */ events = sortEvents(jMonthEvent);
        for (int i = 0; i < events.size(); i++)
        {
            EventItemManual ei = (EventItemManual) events.elementAt(i);
            sb.append(ei.eventTitle);
            sb.append('\r');
        }
        return sb;
    }

    /**
     * Gives the amals text of the first event on the date's day, or an empty buffer when there is
     * none.
     */
    public StringBuffer getRelWorks(Date date)
    {
        return jEventSource.getRelWork(date);
    }

    public boolean isHoliday(Date date)
    {
        return isHoliday(date, PersianCalendar.getWeekDay(date));
    }

    /**
     * True when any event on the date has isHoliday set.
     */
    public boolean isHoliday(Date date, int dayInWeek)
    {
        Vector v = jEventSource.getEvents(date);
        for (int i = v.size() - 1; i >= 0; i--)
        {
            if (((EventItemManual) v.elementAt(i)).isHoliday)
            {
                return true;
            }
        }
        return false;
    }

    public int getYear()
    {
        // Falls back to the current year from PersianCalendar when the resource year is 0, as it
        // is when the file could not be opened.
        return(jEventSource.year==0?PersianCalendar.getToday().year:jEventSource.year);
    }
}

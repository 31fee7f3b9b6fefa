/*
 * Gathers the events for a Jalali date. It converts the date to Gregorian and Islamic dates and
 * looks each one up in its own EventSource. It also adds special events that getSpecialEvents
 * works out from calendar rules rather than from files. sortEvents merges the four lists by
 * ascending priority, getEvents writes them one title per line, and getOneLineEvent flattens that
 * text into a single line. isHoliday runs the same lookups but stops at the first item flagged as
 * a holiday, and the one shared instance keeps the month caches of the three sources between
 * calls.
 */
package com.ralvivik.mobile.portal.utils.events;

import com.ralvivik.mobile.portal.utils.calendar.NegarIslamicDate;

import java.util.Vector;

import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.PersianCalendar;

public class EventManager
{
    /**
     * The char picks the resource files a source reads, and the number is how many months it keeps
     * cached: one for Jalali, two each for Islamic and Gregorian.
     */
    private EventSource jEventSource = new EventSource('j', 1);
    private EventSource iEventSource = new EventSource('i', 2);
    private EventSource gEventSource = new EventSource('g', 2);

    private static EventManager instance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static EventManager getInstance()
    {
        if (instance == null)
            instance = new EventManager();
        return instance;
    }

    // sort events by priority
    private Vector sortEvents(Vector jMonthEvents, Vector iMonthEvents, Vector gMonthEvents,
                              Vector /*of EventItem*/ specialEvents)
    {
        // putEvent keeps equal priorities in the order they are added, so on a tie Islamic events
        // come before special, Jalali and Gregorian ones.
        Vector /*of EventItem*/ sorted = new Vector/*of EventItem*/();
        // firstly insert islamic events
        for (int i = 0; i < iMonthEvents.size(); i++)
            putEvent(sorted, (EventItem) iMonthEvents.elementAt(i));
        // insert special events
        for (int i = 0; i < specialEvents.size(); i++)
            putEvent(sorted, (EventItem) specialEvents.elementAt(i));
        // then insert jalali events
        for (int i = 0; i < jMonthEvents.size(); i++)
            putEvent(sorted, (EventItem) jMonthEvents.elementAt(i));
        // and finally gregorian events
        for (int i = 0; i < gMonthEvents.size(); i++)
            putEvent(sorted, (EventItem) gMonthEvents.elementAt(i));

        return sorted;
    }

    /**
     * Keeps sorted in ascending priority by inserting ahead of the first element with a strictly
     * greater value. With priorities [1, 4, 4, 6], a new 4 goes to index 3, just before the 6.
     */
    private void putEvent(Vector sorted, EventItem eventItem)
    {
        for (int i = 0; i < sorted.size(); i++)
        {
            EventItem ei = (EventItem) sorted.elementAt(i);
            if (ei.priority > eventItem.priority)
            {
                sorted.insertElementAt(eventItem, i);
                return;
            }
        }
        // Reached when no element has a greater priority, for example when a 7 is added to [1, 4,
        // 6], so the item goes to the end.
        sorted.addElement(eventItem);
    }

    public StringBuffer getOneLineEvent(Date date)
    {
        StringBuffer sb = getEvents(date);
        if (sb != null)
        {
            // Drops the hyphen of the first "- " prefix, which leaves a leading space. On an empty
            // buffer the end index is clamped, so nothing is removed.
            sb.delete(0, 1);
            int ep;
            // Each pass swaps one "\r" for a space, and a space holds no "\r", so the loop ends.
            while ((ep = sb.toString().indexOf("\r")) > -1)
            {
                sb.delete(ep, ep + 1);
                sb.insert(ep," ");
            }
            // Any remaining hyphen, including one inside a title, becomes the separator literal.
            // For titles A and B the text goes "- A\r- B\r" to " A\r- B\r" to " A - B ", and then
            // A and B end up around the separator.
            while ((ep = sb.toString().indexOf("-")) > -1)
            {
                sb.delete(ep, ep + 1);
                sb.insert(ep,"،");
            }
        }
        else
        {
            sb=new StringBuffer("");
        }
        return sb;
    }

    /**
     * Each source is asked with the date in its own calendar, and the weekday from PersianCalendar
     * feeds the special rules. Every title is written as "- ", the title, then "\r", so a day with
     * no events gives an empty buffer rather than null.
     */
    public StringBuffer getEvents(Date date)
    {
        StringBuffer sb = new StringBuffer();
        Date gDate = DateUtils.jalali2Gregorian(date);
        Date iDate = NegarIslamicDate.jalaliToIslamic(date);
        Vector /*of EventItem*/ jMonthEvent = jEventSource.getEvents(date);
        Vector /*of EventItem*/ iMonthEvent = iEventSource.getEvents(iDate);
        Vector /*of EventItem*/ gMonthEvent = gEventSource.getEvents(gDate);
        Vector /*of EventItem*/ specialEvents = getSpecialEvents(date, gDate, iDate, PersianCalendar.getWeekDay(date));

        Vector /*of EventItem*/ events = sortEvents(jMonthEvent, iMonthEvent, gMonthEvent, specialEvents);
        for (int i = 0; i < events.size(); i++)
        {
            EventItem ei = (EventItem) events.elementAt(i);
            sb.append("- ");
            sb.append(ei.eventTitle);
            sb.append('\r');
        }
        return sb;
    }

    /**
     * Returns events built in memory for this date rather than read from files, each with day -1
     * and special set. pdate is the Jalali date, christian the Gregorian one and muslim the
     * Islamic one, as getEvents and isHoliday pass them.
     */
    private Vector getSpecialEvents(Date pdate, Date christian, Date muslim, int wday)
    {
        StringBuffer eventTitle;
        Vector /*of EventItem*/ v = new Vector/*of EventItem*/();
        // Matches only the exact Jalali date 1391/1/1, so this title shows on that single day.
        if (pdate.compareTo(new Date(1391, 1, 1)) == 0)
        {
            eventTitle = new StringBuffer("\u0644\u062d\u0638\u0647 \u0633\u0627\u0644 \u062a\u062d\u0648\u064a\u0644 8 \u0648 44 \u062f\u0642\u064a\u0642\u0647 \u0648 27 \u062b\u0627\u0646\u064a\u0647");
            v.addElement(new EventItem(-1, eventTitle, false, 4, true));
        }

        // The title embeds christian.year, so it changes with each Gregorian year.
        if (christian.day == 1 && christian.month == 1)
        {
            eventTitle = new StringBuffer("\u0622\u063a\u0627\u0632 \u0633\u0627\u0644 " + (christian.year) + " \u0645\u064a\u0644\u0627\u062f\u064a");
            v.addElement(new EventItem(-1, eventTitle, false, 4, true));
        }
        // Worked out once, and the month-specific titles below are added only when it is true for
        // this pair of dates.
        boolean laslMonthOfIslamic = NegarIslamicDate.isIslamicLastMonthDay(pdate, muslim);
        if ((muslim.month == 1 && muslim.day == 1))
        {
            eventTitle = new StringBuffer("\u0622\u063a\u0627\u0632 \u0633\u0627\u0644 " + muslim.year + " \u0647\u062c\u0631\u064a \u0642\u0645\u0631\u064a");
            v.addElement(new EventItem(-1, eventTitle, false, 4, true));
        }
        if (laslMonthOfIslamic)
        {
            if (muslim.month == 2)
            {
                eventTitle = new StringBuffer("\u0634\u0647\u0627\u062f\u062a \u062d\u0636\u0631\u062a \u0627\u0645\u0627\u0645 \u0631\u0636\u0627 \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0651\u0644\u0627\u0645 (703 \u0647 \u0642)");
                // This is the only special event flagged as a holiday, so it is the only way the
                // special list can make isHoliday true.
                v.addElement(new EventItem(-1, eventTitle, true, 1, true));

                eventTitle = new StringBuffer("\u062a\u0648\u0637\u0626\u0647 \u0633\u0631\u0627\u0646 \u0642\u0631\u064a\u0634 \u0628\u0631\u0627\u064a \u0643\u0634\u062a\u0646 \u067e\u064a\u0627\u0645\u0628\u0631 \u0635\u0644\u0651\u064a \u0627\u0644\u0644\u0651\u0647 \u0639\u0644\u064a\u0647 \u0648 \u0622\u0644\u0647 (1 \u0647\u0640 \u0642)");
                v.addElement(new EventItem(-1, eventTitle, false, 4, true));
            }
            else if (muslim.month == 4)
            {
                eventTitle = new StringBuffer("\u0645\u0631\u06af \u062e\u0627\u0644\u062f \u0628\u0646 \u0648\u0644\u064a\u062f");
                v.addElement(new EventItem(-1, eventTitle, false, 6, true));
            }
            else if (muslim.month == 7)
            {
                eventTitle = new StringBuffer("\u0645\u0631\u06af \u0627\u0628\u0648\u062d\u0646\u064a\u0641\u0647 (150 \u0647\u0640 \u0642)");
                v.addElement(new EventItem(-1, eventTitle, false, 6, true));

                eventTitle = new StringBuffer("\u0645\u0631\u06af \u0634\u0627\u0641\u0639\u064a (204 \u0647\u0640 \u0642)");
                v.addElement(new EventItem(-1, eventTitle, false, 6, true));
            }
            else if (muslim.month == 11)
            {
                eventTitle = new StringBuffer("\u0634\u0647\u0627\u062f\u062a \u062d\u0636\u0631\u062a \u0627\u0645\u0627\u0645 \u0645\u062d\u0645\u062f \u062a\u0642\u064a \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0651\u0644\u0627\u0645 \u00ab\u062c\u0648\u0627\u062f\u0627\u0644\u0627\u0626\u0645\u0647\u00bb (770 \u0647\u0640 \u0642)");
                v.addElement(new EventItem(-1, eventTitle, false, 1, true));
            }
        }
        
        // Both rules depend on the weekday and add their items straight into v.
        checkQodsDay(pdate, muslim, v/*of EventItem*/, wday);
        checkRaghaebDay(pdate, muslim, v/*of EventItem*/, wday);

        return v;
    }

    /**
     * Adds an item when the Islamic month is 7, the weekday is 5 and the Islamic day is below 7,
     * which means the weekday-5 that falls on days 1 to 6 of that month.
     */
    private void checkRaghaebDay(Date pdate, Date muslim, Vector v/*of EventItem*/, int wday)
    {
        if (muslim.month == 7)
            if (wday == 5) // Thursday
                if (muslim.day < 7)
                {
                    StringBuffer eventTitle = new StringBuffer("\u0644\u064a\u0644\u0629 \u0627\u0644\u0631\u063a\u0627\u0626\u0628");
                    v.addElement(new EventItem(-1, eventTitle, false, 4, true));
                }
    }

    /**
     * Adds an item on a weekday-6 in Islamic month 9 only when the same weekday one week later
     * falls in month 10, which picks the last such day of the month. On Islamic day 27, seven days
     * later is past any month end and lands in month 10, so the day qualifies. On day 20, seven
     * days later is day 27, still month 9, so it does not.
     */
    private void checkQodsDay(Date pdate, Date muslim, Vector v/*of EventItem*/, int wday)
    {
        if (muslim.month == 9) // Ramadan
        {
            if (wday == 6) // last Friday
            {
                Date add1WeekPDay = new Date(pdate);
                // correctDate runs after this step because the sum can pass the month length, for
                // example 28 + 7 = 35.
                add1WeekPDay.day += 7;
                PersianCalendar.correctDate(add1WeekPDay);
                Date add1HijriDay = NegarIslamicDate.jalaliToIslamic(add1WeekPDay);
                if (add1HijriDay.month == 10) // Shawal
                {
                    StringBuffer eventTitle = new StringBuffer("\u0631\u0648\u0632 \u062c\u0647\u0627\u0646\u064a \u0642\u062f\u0633");
                    v.addElement(new EventItem(-1, eventTitle, false, 3, true));
                }
            }
        }
    }

    // is the event cause holiday?
    public boolean isHoliday(Date date)
    {
        // Uses the weekday that PersianCalendar gives for the date.
        return isHoliday(date, PersianCalendar.getWeekDay(date));
    }

    /**
     * A date is a holiday only when one of its events carries isHoliday, and the weekday is used
     * only by the special rules. The special, Jalali, Islamic and Gregorian lists are checked in
     * that order, and the method returns at the first hit, so later sources are not queried.
     */
    public boolean isHoliday(Date date, int dayInWeek)
    {
        Date gDate = DateUtils.jalali2Gregorian(date);
        Date iDate = NegarIslamicDate.jalaliToIslamic(date);
        Vector /*of EventItem*/ v;

        v = getSpecialEvents(date, gDate, iDate, dayInWeek);
        for (int i = v.size() - 1; i >= 0; i--)
            if (((EventItem) v.elementAt(i)).isHoliday)
                return true;

        v = jEventSource.getEvents(date);
        for (int i = v.size() - 1; i >= 0; i--)
            if (((EventItem) v.elementAt(i)).isHoliday)
                return true;

        v = iEventSource.getEvents(iDate);
        for (int i = v.size() - 1; i >= 0; i--)
            if (((EventItem) v.elementAt(i)).isHoliday)
                return true;

        v = gEventSource.getEvents(gDate);
        for (int i = v.size() - 1; i >= 0; i--)
            if (((EventItem) v.elementAt(i)).isHoliday)
                return true;

        return false;
    }
}

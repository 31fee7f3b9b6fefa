/*
 * Collects the events of one Jalali date from three month-cached sources, one per calendar, plus
 * items computed in code, and answers whether the date is a holiday. getEvents converts the date
 * to Gregorian and Islamic forms and asks each source with the matching date. It then adds the
 * computed items, merges everything by priority and writes one "- title\r" line per event.
 * getOneLineEvent reflows that text onto one line, and isHoliday repeats the same lookups but
 * stops at the first item flagged as a holiday. One shared instance owns the sources, so their
 * caches are kept between calls.
 */
package sama.framework.calendar.events;

import java.util.Vector;

import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.NegarIslamicDate;
import sama.framework.calendar.PersianCalendar;

public class EventManager
{

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static EventManager instance = null;

    public static EventManager getInstance()
    {
        if (instance == null)
            instance = new EventManager();
        return instance;
    }
    /**
     * Each source reads files named by its letter. The second argument is the number of cached
     * months: one for the Jalali source and two each for the others.
     */
    private EventSource jEventSource = new EventSource('j', 1);
    private EventSource iEventSource = new EventSource('i', 2);
    private EventSource gEventSource = new EventSource('g', 2);

    /**
     * Merges the four lists into one list in ascending priority. The lists are fed in the order
     * Islamic, special, Jalali, Gregorian, and putEvent keeps earlier entries ahead on equal
     * priority, so this order breaks ties. For example, an Islamic item of priority 4 stays ahead
     * of a special item of priority 4.
     */
    private Vector sortEvents(Vector jMonthEvents, Vector iMonthEvents, Vector gMonthEvents, Vector specialEvents)
    {
        Vector result = new Vector();
        EventItem ei;
        for (int i = 0; i < iMonthEvents.size(); i++)
        {
            ei = (EventItem) iMonthEvents.elementAt(i);
            putEvent(result, ei);
        }
        for (int i = 0; i < specialEvents.size(); i++)
        {
            ei = (EventItem) specialEvents.elementAt(i);
            putEvent(result, ei);
        }
        for (int i = 0; i < jMonthEvents.size(); i++)
        {
            ei = (EventItem) jMonthEvents.elementAt(i);
            putEvent(result, ei);
        }
        for (int i = 0; i < gMonthEvents.size(); i++)
        {
            ei = (EventItem) gMonthEvents.elementAt(i);
            putEvent(result, ei);
        }
        return result;
    }

    /**
     * Inserts the event before the first entry with a strictly greater priority, or appends it.
     * Equal priorities therefore stay in arrival order: inserting 3 into [1, 4, 4] gives [1, 3, 4,
     * 4], and inserting 4 gives [1, 4, 4, 4] with the new item last.
     */
    private void putEvent(Vector result, EventItem event)
    {
        EventItem item;
        for (int i = 0; i < result.size(); i++)
        {
            item = (EventItem) result.elementAt(i);
            if (item.priority > event.priority)
            {
                result.insertElementAt(event, i);
                return;
            }
        }
        result.addElement(event);
    }

    public StringBuffer getOneLineEvent(Date d)
    {
        StringBuffer events = getEvents(d);
        if (events != null) {
            // Drops the leading '-' of the first entry, while the space after it stays. On an
            // empty buffer, delete(0, 1) removes nothing.
            events.delete(0, 1);
            int k = 0;
            // Each line break becomes a space, then every remaining '-' becomes U+060C, so "- A\r-
            // B\r" turns into " A - B " and then into A and B joined by " U+060C ". A '-' inside a
            // title is replaced too. Each search restarts at index 0, and the loop ends because
            // the inserted text never contains the searched character.
            while (true) {
                k = events.toString().indexOf("\r");
                if (k > -1) {
                    events.delete(k, k + 1);
                    events.insert(k, " ");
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

    /**
     * Takes a Jalali date. Each source is queried with the date in its own calendar, so an entry
     * matches when its stored day equals that calendar's day of month.
     */
    public StringBuffer getEvents(Date date)
    {
        StringBuffer sb = new StringBuffer();
        Date gDate = DateUtils.jalali2Gregorian(date);
        Date iDate = NegarIslamicDate.jalaliToIslamic(date);
        Vector ee = jEventSource.getEvents(date);
        Vector ie = iEventSource.getEvents(iDate);
        Vector ge = gEventSource.getEvents(gDate);
        // Only the computed checks in getSpecialEvents use the weekday.
        int weekday = PersianCalendar.getWeekDay(date);
        Vector se = getSpecialEvents(date, gDate, iDate, weekday);
        // The arguments follow sortEvents' parameters (Jalali, Islamic, Gregorian, special), and
        // the merge itself takes the Islamic list first.
        Vector result = sortEvents(ee, ie, ge, se);
        EventItem item;
        for (int i = 0; i < result.size(); i++)
        {
            item = (EventItem) result.elementAt(i);
            // Every entry is written as "- title\r", so two events give "- A\r- B\r" and no events
            // give an empty buffer.
            sb.append("- ");
            sb.append(item.eventTitle);
            sb.append('\r');
        }
        return sb;
    }

    /**
     * Builds events that come from date arithmetic instead of the event files. Each one has day -1
     * because these items are never filtered by day, and each carries special = true. Of the items
     * built here and in the two check methods, only the first one in case 2 is a holiday, so it is
     * the only computed item that can make isHoliday return true.
     */
    private Vector getSpecialEvents(Date jDate, Date gDate, Date iDate, int weekday)
    {
        Vector result = new Vector();
        // Matches one fixed Jalali date exactly through compareTo.
        if (jDate.compareTo(new Date(1391, 1, 1)) == 0)
            result.addElement(new EventItem(-1, new StringBuffer("\u0644\u062d\u0638\u0647 \u0633\u0627\u0644 \u062a\u062d\u0648\u064a\u0644 8 \u0648 44 \u062f\u0642\u064a\u0642\u0647 \u0648 27 \u062b\u0627\u0646\u064a\u0647"), false, 4, true));
        // Gregorian day 1 of month 1. The title embeds the Gregorian year number.
        if ((gDate.day == 1) && (gDate.month == 1))
            result.addElement(new EventItem(-1, new StringBuffer("\u0622\u063a\u0627\u0632 \u0633\u0627\u0644 " + gDate.year + " \u0645\u064a\u0644\u0627\u062f\u064a"), false, 4, true));
        // Computed once from both dates and used only for the month-specific items below.
        boolean isLastMonthDay = NegarIslamicDate.isIslamicLastMonthDay(jDate, iDate);

        // Islamic day 1 of month 1. The title embeds the Islamic year number.
        if (iDate.month == 1 && iDate.day == 1) {
            result.addElement(new EventItem(-1, new StringBuffer("\u0622\u063a\u0627\u0632 \u0633\u0627\u0644 " + iDate.year + " \u0647\u062c\u0631\u064a \u0642\u0645\u0631\u064a"), false, 4, true));
        }
        if (isLastMonthDay)
        {
            // Islamic months without a case add nothing.
            switch (iDate.month)
            {
                case 2:
                    result.addElement(new EventItem(-1, new StringBuffer("\u0634\u0647\u0627\u062f\u062a \u062d\u0636\u0631\u062a \u0627\u0645\u0627\u0645 \u0631\u0636\u0627 \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0651\u0644\u0627\u0645 (703 \u0647 \u0642)"), true, 1, true));
                    result.addElement(new EventItem(-1, new StringBuffer("\u062a\u0648\u0637\u0626\u0647 \u0633\u0631\u0627\u0646 \u0642\u0631\u064a\u0634 \u0628\u0631\u0627\u064a \u0643\u0634\u062a\u0646 \u067e\u064a\u0627\u0645\u0628\u0631 \u0635\u0644\u0651\u064a \u0627\u0644\u0644\u0651\u0647 \u0639\u0644\u064a\u0647 \u0648 \u0622\u0644\u0647 (1 \u0647\u0640 \u0642)"), false, 4, true));
                    break;
                case 4:
                    result.addElement(new EventItem(-1, new StringBuffer("\u0645\u0631\u06af \u062e\u0627\u0644\u062f \u0628\u0646 \u0648\u0644\u064a\u062f"), false, 6, true));
                    break;
                case 7:
                    result.addElement(new EventItem(-1, new StringBuffer("\u0645\u0631\u06af \u0627\u0628\u0648\u062d\u0646\u064a\u0641\u0647 (150 \u0647\u0640 \u0642)"), false, 6, true));
                    result.addElement(new EventItem(-1, new StringBuffer("\u0645\u0631\u06af \u0634\u0627\u0641\u0639\u064a (204 \u0647\u0640 \u0642)"), false, 6, true));
                    break;
                case 11:
                    result.addElement(new EventItem(-1, new StringBuffer("\u0634\u0647\u0627\u062f\u062a \u062d\u0636\u0631\u062a \u0627\u0645\u0627\u0645 \u0645\u062d\u0645\u062f \u062a\u0642\u064a \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0651\u0644\u0627\u0645 \u00ab\u062c\u0648\u0627\u062f\u0627\u0644\u0627\u0626\u0645\u0647\u00bb (770 \u0647\u0640 \u0642)"), false, 1, true));
                    break;
            }
        }
        // Items from both checks follow the fixed items in this list, and that order decides ties
        // among equal priorities after sorting.
        checkQodsDay(jDate, iDate, result, weekday);
        checkRaghaebDay(jDate, iDate, result, weekday);
        return result;
    }

    private void checkRaghaebDay(Date jDate, Date iDate, Vector result, int weekday)
    {
        if (iDate.month == 7)
        {
            // Islamic days 1 to 6 span six consecutive days, so at most one of them has weekday
            // value 5 in a given month 7.
            if ((weekday == 5) && (iDate.day < 7))
                result.addElement(new EventItem(-1, new StringBuffer("\u0644\u064a\u0644\u0629 \u0627\u0644\u0631\u063a\u0627\u0626\u0628"), false, 4, true));
        }
    }

    // Marks weekday 6 of Islamic month 9 when the date a week later is already in month 10
    private void checkQodsDay(Date jDate, Date iDate, Vector result, int weekday)
    {
        if (iDate.month == 9)
        {
            if (weekday == 6)
            {
                // Works on a copy, so the caller's jDate keeps its day. The day + 7 value can
                // exceed the month length (day 28 gives 35), and it goes through
                // PersianCalendar.correctDate before the Islamic conversion.
                Date jnewDate = new Date(jDate);
                jnewDate.day = jDate.day + 7;
                PersianCalendar.correctDate(jnewDate);
                Date add1HijriDay = NegarIslamicDate.jalaliToIslamic(jnewDate);
                if (add1HijriDay.month == 10)
                    result.addElement(new EventItem(-1, new StringBuffer("\u0631\u0648\u0632 \u062c\u0647\u0627\u0646\u064a \u0642\u062f\u0633"), false, 3, true));
            }
        }
    }

    /**
     * Derives the weekday itself and delegates to the two-argument form.
     */
    public boolean isHoliday(Date date)
    {
        return isHoliday(date, PersianCalendar.getWeekDay(date));
    }

    /**
     * Checks the computed items first, then the Jalali, Islamic and Gregorian sources, and returns
     * true at the first holiday flag. The scan direction within a list does not change the answer.
     * The date conversions are repeated here, so getEvents does not need to run first.
     */
    public boolean isHoliday(Date date, int weekDay)
    {
        Date gDate = DateUtils.jalali2Gregorian(date);
        Date iDate = NegarIslamicDate.jalaliToIslamic(date);
        EventItem ei;
        Vector current;
        current = getSpecialEvents(date, gDate, iDate, weekDay);
        for (int i = current.size() - 1; i >= 0; i--)
        {
            ei = (EventItem) current.elementAt(i);
            if (ei.isHoliday)
                return true;
        }
        // A source lookup may load a month file into that source's cache as a side effect.
        current = jEventSource.getEvents(date);
        for (int i = current.size() - 1; i >= 0; i--)
        {
            ei = (EventItem) current.elementAt(i);
            if (ei.isHoliday)
                return true;
        }
        current = iEventSource.getEvents(iDate);
        for (int i = current.size() - 1; i >= 0; i--)
        {
            ei = (EventItem) current.elementAt(i);
            if (ei.isHoliday)
                return true;
        }
        current = gEventSource.getEvents(gDate);
        for (int i = current.size() - 1; i >= 0; i--)
        {
            ei = (EventItem) current.elementAt(i);
            if (ei.isHoliday)
                return true;
        }
        return false;
    }
}

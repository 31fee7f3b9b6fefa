/*
 * Loads one calendar's events from per-month resource files and keeps a small cache of parsed
 * months. getEvents finds the month through getBufferEvents, which returns a cached list, fills an
 * empty slot, or evicts the earliest-loaded month. fillMonthEvents parses the file into the chosen
 * slot, and the result is filtered to the requested day.
 */
package sama.framework.calendar.events;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.calendar.Date;
import sama.framework.utils.IO;

public class EventSource
{

    /**
     * buffers[i] holds the parsed events of month monthNumbers[i], and a month number of 0 marks a
     * slot that was never filled.
     */
    private Vector[] buffers;
    private int[] monthNumbers;
    private final int bufferCount;
    /**
     * Selects the file name: 'j' with month 3 reads /assets/cal/e_j_3.bin.
     */
    private char sourceType;
    public static Vector specialVector = null;

    public EventSource(char sourceType, int bufferCount)
    {
        this.sourceType = sourceType;
        this.bufferCount = bufferCount;
        buffers = new Vector[bufferCount];
        monthNumbers = new int[bufferCount];
    }

    /**
     * Returns a new vector, so callers can change it without touching the cache. Only items whose
     * stored day equals date.day are kept.
     */
    public Vector getEvents(Date date)
    {
        Vector events = getBufferEvents(date.month);
        Vector result = new Vector();
        EventItem item;
        for (int i = 0; i < events.size(); i++)
        {
            item = (EventItem) events.elementAt(i);
            if (item.day == date.day)
                result.addElement(item);
        }
        return result;
    }

    private Vector getBufferEvents(int month)
    {
        for (int i = 0; i < bufferCount; i++)
        {
            if (monthNumbers[i] == month)
                return buffers[i];
        }
        // On a cache miss, the first slot that was never filled is used.
        for (int i = 0; i < bufferCount; i++)
        {
            if (monthNumbers[i] == 0)
            {
                fillMonthEvents(month, i);
                return buffers[i];
            }
        }
        // When all slots are full, slot 0 is dropped, the rest shift down and the month loads into
        // the last slot. Hits never move a slot, so the month loaded earliest is evicted. With one
        // slot the shift does nothing and slot 0 is refilled.
        buffers[0] = null;
        for (int i = 0; i < bufferCount - 1; i++)
        {
            monthNumbers[i] = monthNumbers[i + 1];
            buffers[i] = buffers[i + 1];
        }
        fillMonthEvents(month, bufferCount - 1);
        return buffers[bufferCount - 1];
    }

    private void fillMonthEvents(int month, int bufferIndex)
    {
        Vector v = new Vector();
        InputStream is = null;
        DataInputStream dis = null;
        EventItem item;
        try
        {
            is = EventManager.class.getResourceAsStream("/assets/cal/e_" + sourceType + "_" + month + ".bin");
            if (is != null)
            {
                dis = new DataInputStream(is);
                while (true)
                {
                    // Each record holds, in order, a day, a title, a holiday flag, a priority and
                    // a special byte. Records with a nonzero special byte are skipped.
                    item = new EventItem(IO.readInt(dis), IO.readString(dis), dis.readBoolean(), IO.readInt(dis), dis.readByte() != 0);
                    if (!item.special)
                        v.addElement(item);
                }
            }
        } catch (IOException ex)
        {
            // reading stops at the end of the stream
        } finally
        {
            if (is != null && dis != null)
            {
                try
                {
                    dis.close();
                    is.close();
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        // Stored even when reading stopped partway, so a month is parsed at most once while it
        // stays cached.
        buffers[bufferIndex] = v;
        monthNumbers[bufferIndex] = month;
    }
}

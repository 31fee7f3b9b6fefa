/*
 * Supplies the events of one calendar for a date. It reads a month's records from
 * /assets/cal/e_<type>_<month>.bin and keeps up to bufferCount months in memory. getEvents asks
 * getBufferEvents for the month's list, which returns a cached slot, fills a free one or evicts
 * the oldest, and then keeps only the items whose day matches.
 */
package com.ralvivik.mobile.portal.utils.events;

import com.ralvivik.mobile.portal.utils.IO;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.calendar.Date;

public class EventSource
{
    public static Vector specialVector = null;
    private char sourceType;
    private final int bufferCount;
    private Vector[] buffers;
    /**
     * The month held by each slot of buffers, where 0 marks a free slot.
     */
    private int monthNumbers[];

    public EventSource(char sourceType, final int bufferCount)
    {
        this.sourceType = sourceType;

        this.bufferCount = bufferCount;
        buffers = new Vector[bufferCount];
        monthNumbers = new int[bufferCount];
    }

    public Vector getEvents(Date date)
    {
        Vector jMonthEvent = getBufferEvents(date.month);
        Vector v = new Vector();

        for (int i = 0; i < jMonthEvent.size(); i++)
        {
            EventItem ei = (EventItem) jMonthEvent.elementAt(i);
            if (ei.day == date.day)
                v.addElement(ei);
        }

        return v;
    }

    private Vector getBufferEvents(int month)
    {
        for (int i = 0; i < bufferCount; i++)
            if (monthNumbers[i] == month)
                return buffers[i];

        for (int i = 0; i < bufferCount; i++)
            if (monthNumbers[i] == 0)
            {
                fillMonthEvents(month, i);
                return buffers[i];
            }

        // When every slot is taken, slot 0 is dropped and the rest shift down, so the newest month
        // always sits last. With months [3, 4] cached and month 5 requested, the slots become [4,
        // 5].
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

        try
        {
            // When the resource is missing, v stays empty and that empty list is still cached for
            // the month.
            String fileName = "/assets/cal/e_" + sourceType + "_" + month + ".bin";
            is = EventManager.class.getResourceAsStream(fileName);
            if (is != null)
            {
                dis = new DataInputStream(is);
                EventItem ev;
                // Records are read until the stream throws, normally at the end of the file, so a
                // record cut off midway is never added. Each record holds day, title, holiday
                // flag, priority and a special byte, in that order.
                do
                {
                    ev = new EventItem(IO.readInt(dis),
                                       IO.readString(dis),
                                       dis.readBoolean(),
                                       IO.readInt(dis),
                            dis.readByte() != 0);
                    // Records flagged special are dropped here, because
                    // EventManager.getSpecialEvents supplies special events instead.
                    if (!ev.special)
                        v.addElement(ev);
                } while ( true );
            }
        } catch (IOException e)
        {
            // reading stops at the end of the file
        } finally
        {
            try
            {
                if (is != null)
                {
                    dis.close();
                    is.close();
                }
            } catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        buffers[bufferIndex] = v;
        monthNumbers[bufferIndex] = month;
    }

}

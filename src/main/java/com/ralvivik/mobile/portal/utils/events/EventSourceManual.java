/*
 * Reads events for one year from the single resource /assets/s/s.bin and keeps the events of a few
 * months in cache slots. The same pass fills IslamicYearMonthManager with per-year counts of
 * Islamic month days when the manager holds no items yet. The constructor runs one read with year
 * 0 just to learn the year of the file. getEvents and getRelWork pick events by day from the
 * cached month, which getBufferEvents loads on a miss.
 */
package com.ralvivik.mobile.portal.utils.events;

import com.ralvivik.mobile.portal.utils.calendar.IslamicYearMonthCounts;
import com.ralvivik.mobile.portal.utils.calendar.IslamicYearMonthManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.calendar.Date;
import sama.framework.utils.IO;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class EventSourceManual
{
    public static Vector specialVector = null;
    /**
     * Read from the start of the resource on each fill, and stays 0 when the resource is never
     * opened.
     */
    public int year;
    
    private final int bufferCount;
    private Vector[] buffers;
    private int monthNumbers[];

    public EventSourceManual(final int bufferCount)
    {

        this.bufferCount = bufferCount;
        buffers = new Vector[bufferCount];
        monthNumbers = new int[bufferCount];

        // for load year from file
        Date d = new Date(0,0,0);
        // Year 0 makes fillMonthEvents read only the header, unless the file's own year is 0, and
        // leaves every slot free.
        fillMonthEvents(d, 1);

    }

    /**
     * Parses twelve day counts from text such as "30,29,30,29,30,29,30,29,30,29,30,29" into [30,
     * 29, ...]. With fewer than twelve parts it prints a message and returns all zeros. Parts
     * after the twelfth are ignored, and a parse failure keeps the values read before it, with the
     * rest left at 0.
     */
    public static int[] getDayNumbers(String strDayNumbers) {
        int NovelGidNumbers[] = new int[12];
        try {
            // Tries the separator literal first and falls back to commas when that gives fewer
            // than twelve parts.
            String strNovelGidNumbers[] = StringUtils.Split(strDayNumbers, "،");
            if (strNovelGidNumbers.length < 12) {
                strNovelGidNumbers = StringUtils.Split(strDayNumbers, ",");
            }
            if (strNovelGidNumbers.length < 12) {
                System.out.println("--------------------- hijri data is empty!!!!" + strDayNumbers);
            } else {
                for (int i = 0; i < 12; i++) {
                    NovelGidNumbers[i] = SamaUtils.toInt32(strNovelGidNumbers[i].trim());
                }
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        return NovelGidNumbers;
    }

    /**
     * A null cached list gives an empty result.
     */
    public Vector getEvents(Date date)
    {
        Vector vEventItemManual = getBufferEvents(date);
        Vector v = new Vector();
        if(vEventItemManual!=null)
        {
            for (int i = 0; i < vEventItemManual.size(); i++)
            {
                EventItemManual ei = (EventItemManual) vEventItemManual.elementAt(i);
                if (ei.day == date.day)
                    v.addElement(ei);
            }
        }

        return v;
    }
    
    /**
     * Returns the amals of the first event whose day matches, or a new empty buffer.
     */
    public StringBuffer getRelWork(Date date)
    {
        Vector vEventItemManual = getBufferEvents(date);
        StringBuffer amals;
        for (int i = 0; i < vEventItemManual.size(); i++)
        {
            EventItemManual ei = (EventItemManual) vEventItemManual.elementAt(i);
            if (ei.day == date.day)
            {
                amals = ei.amals;
                return amals;
            }
        }
        amals = new StringBuffer("");
        return amals;
    }

    /**
     * Slots are keyed by month alone, and a slot is marked with a month only when its events came
     * from the year of the file.
     */
    private Vector getBufferEvents(Date date)
    {
        for (int i = 0; i < bufferCount; i++)
            if (monthNumbers[i] == date.month)
                return buffers[i];

        for (int i = 0; i < bufferCount; i++)
            if (monthNumbers[i] == 0)
            {
                fillMonthEvents(date, i);
                return buffers[i];
            }

        buffers[0] = null;
        for (int i = 0; i < bufferCount - 1; i++)
        {
            monthNumbers[i] = monthNumbers[i + 1];
            buffers[i] = buffers[i + 1];
        }
        fillMonthEvents(date, bufferCount - 1);
        return buffers[bufferCount - 1];
    }
    
    /**
     * Reads the whole resource on each call and keeps only records whose month equals date.month,
     * so every miss costs one full pass. The layout is: the year, then a record count, then each
     * record as id, month, day, title, amals and holiday flag. After that comes a count of
     * Islamic-year entries, each a year string followed by a list of day counts.
     */
    private void fillMonthEvents(Date date, int bufferIndex)
    {
        IslamicYearMonthManager objManger=IslamicYearMonthManager.getInstance();
        Vector vSavedYm=objManger.getItems();
        // Taken before reading, so one call can add every year entry even though the manager stops
        // being empty after its first add.
        int sizeSavedYm=0;
        if(vSavedYm!=null&&vSavedYm.size()>0)
        {
            sizeSavedYm=vSavedYm.size();
        }

        Vector vcEventItemManual = new Vector();
        InputStream is = null;
        DataInputStream dis = null;

        try
        {
            String fileName = "/assets/s/s.bin";
            is = EventManagerManual.class.getResourceAsStream(fileName);
            if (is != null)
            {
                dis = new DataInputStream(is);
                EventItemManual eventitem;
                year= IO.readInt(dis);
                // Events are read only when the file's year matches the requested year; otherwise
                // the month is returned empty and its slot stays free.
                if(year==date.year)
                {
                    int count= IO.readInt(dis);
                    for (int i = 0; i < count; i++)
                    {
                        int id= IO.readInt(dis);
                        int rMonth= IO.readInt(dis);
                        int day= IO.readInt(dis);
                        StringBuffer eventTitle=IO.readString(dis);
                        StringBuffer amals=IO.readString(dis);
                        boolean isHoliday= IO.readBoolean(dis);
                        eventitem=new EventItemManual(id, rMonth, day, eventTitle, amals, isHoliday);

                        if (eventitem.month == date.month)
                        {
                            vcEventItemManual.addElement(eventitem);
                        }
                    }
                    int yCount= IO.readInt(dis);
                    for (int j = 0; j < yCount; j++)
                    {
                        String title= IO.readString(dis).toString();
                        String dayNumbers=IO.readString(dis).toString();
                        // The title of each entry is parsed as the Islamic year number.
                        int yh = SamaUtils.toInt32(title);
                        int dayNArray[] = getDayNumbers(dayNumbers);
                        IslamicYearMonthCounts itm=new IslamicYearMonthCounts(-1, yh, dayNArray);
                        // Entries are added only when the manager was empty at the start of this
                        // call, so later fills add nothing once it holds items.
                        if(sizeSavedYm<=0)
                        {
                            objManger.add(itm);
                        }

                    }// End For  h years
                }// End If year
            }// if IS != null
        } catch (IOException e)
        {
            // a truncated file leaves the events read so far
        } finally
        {
            try
            {
                if (is != null&&dis!=null)
                {
                    dis.close();
                    is.close();
                }
            } catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }// End Try

        try
        {
            // The constructor's probe passes year 0, so it never stores a list or marks a slot.
            if (date.year != 0)
            {
                buffers[bufferIndex] = vcEventItemManual;
                monthNumbers[bufferIndex] = (year == date.year) ? date.month : 0;
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }
}

/*
 * Reads a count-prefixed list of key and color pairs from a data stream into a lazily created
 * singleton, and answers color lookups by key. The constructor loads the list at once. If a read
 * fails, the stack trace is printed and the entries read before the failure stay in place. During
 * loading, two selection keys also write their color into the static selected color of MapPoint.
 * Each getter searches the list again and falls back to a fixed default when the key is absent.
 */
package bookmap.mapDB;

import bookmap.mapDraw.MapPoint;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.utils.IO;
import sama.framework.utils.string.StringUtils;

public class ColorManager
{

    public ColorManager(DataInputStream f)
    {
        lstColorItems = new Vector();
        try
        {
            load(f);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Only the first call reads the stream; later calls ignore f and return the same instance, so
     * the stream must be positioned at the color section on that first call.
     */
    public static ColorManager getInstance(DataInputStream f)
    {
        if (instance == null)
            instance = new ColorManager(f);
        return instance;
    }

    /**
     * Returns null until getInstance(DataInputStream) has run.
     */
    public static ColorManager getInstance()
    {
        return instance;
    }

    private void load(DataInputStream f)
        throws IOException
    {
        int len = IO.readInt(f);
        for (int i = 0; i < len; i++)
        {
            ColorItem obj = new ColorItem();
            // Keys are trimmed, then every '^' is removed before storage, so lookups must use the
            // bare key text.
            obj._ColorKey = IO.readString(f).toString().trim();
           obj._ColorKey= StringUtils.removeChar(obj._ColorKey,'^');
              obj._Color = IO.readInt(f);
            // Applies the selection-key side effects before the item is stored.
            setKey(obj._ColorKey, obj._Color);
            lstColorItems.addElement(obj);
        }

    }

    private void setKey(String key, int col)
    {
        if (key.compareTo("lblSelectedPoint") == 0)
            MapPoint._SelectedColor=col;
        else if (key.compareTo("lblSelectedLine") == 0)
            MapPoint._SelectedColor=col;
    }

    /**
     * Linear scan in load order: with duplicate keys the first match wins, and an unknown key
     * yields 0xff00ff.
     */
    private int getColor(String key)
    {
        int n = lstColorItems.size();
        for (int i = 0; i < n; i++)
        {
            ColorItem obj = (ColorItem)lstColorItems.elementAt(i);
            if (obj._ColorKey.compareTo(key) == 0)
                return obj._Color;
        }

        return 0xff00ff;
    }

    /**
     * Each color getter repeats the lookup on every call, and its field only mirrors the last
     * result.
     */
    public int getZarihColor()
    {
        colorZarih = getColor("lblZarih");
        return colorZarih;
    }

    public int getPointColor()
    {
        colorPoint = getColor("lblPoints");
        return colorPoint;
    }

    public int getDoorPointColor()
    {
        colorDoorPoint = getColor("lblDoor");
        return colorDoorPoint;
    }

    public int getMaleLineColor()
    {
        colorMaleLine = getColor("lblMaleLine");
        return colorMaleLine;
    }

    public int getFeMaleLineColor()
    {
        colorFeMaleLine = getColor("lblFeMaleLine");
        return colorFeMaleLine;
    }

    public int getPublicLineColor()
    {
        colorPublicLine = getColor("lblPublicLine");
        return colorPublicLine;
    }

    public int getLinePointColor()
    {
        colorLinePoint = getColor("lblLinePoint");
        return colorLinePoint;
    }

    public int getBGColor()
    {
        bGColor = getColor("lblBGColor");
        return bGColor;
    }

    private static ColorManager instance = null;
    private Vector lstColorItems;
    private int colorZarih;
    private int colorPoint;
    private int colorDoorPoint;
    private int colorMaleLine;
    private int colorFeMaleLine;
    private int colorPublicLine;
    private int colorLinePoint;
    private int bGColor;

}

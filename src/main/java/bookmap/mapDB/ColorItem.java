package bookmap.mapDB;

public class ColorItem
{

    /**
     * Stored after trimming and with every '^' removed, so lookups must use the bare key.
     */
    public String _ColorKey;//^ حذف می شود
    public int _Color;

    public ColorItem()
    {
    }
}

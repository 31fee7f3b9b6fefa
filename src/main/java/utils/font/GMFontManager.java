/*
 * Holds one lazily created shared manager that reads three font ids from a stream, followed by a
 * GMFont record for each id below 100. The getters pass one of those ids to getFont, which first
 * checks the font type setting from Settings. Ids 100 to 102 under setting 0, 1 or 2 map to a
 * built-in shared font. Every other case is looked up in the table that read fills, so read must
 * run before the getters.
 */
package utils.font;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.alpha.Homa12;
import sama.framework.font.alpha.Homa14;
import sama.framework.font.alpha.Homa15;
import sama.framework.font.alpha.Homa20;
import sama.framework.font.alpha.Lotus14;
import sama.framework.font.alpha.Lotus20;
import sama.framework.font.alpha.Nazanin12;
import sama.framework.font.alpha.Nazanin14;
import sama.framework.font.alpha.Nazanin20;
import sama.framework.utils.IO;

import utils.Settings;

public class GMFontManager
{

    public static GMFontManager getInstance()
    {
        if(instance == null)
            instance = new GMFontManager();
        return instance;
    }

    public void read(DataInputStream dis)
        throws IOException
    {
        smallFontId = IO.readInt(dis);
        mediumFontId = IO.readInt(dis);
        largeFontId = IO.readInt(dis);
        gmFonts = new Hashtable();
        int fontCount = 0;
        // Ids of 100 and above name built-in fonts and have no record, so only ids below 100 add
        // records. For example, ids 5, 101 and 7 mean two records follow.
        if(smallFontId < 100)
            fontCount++;
        if(mediumFontId < 100)
            fontCount++;
        if(largeFontId < 100)
            fontCount++;
        for(int i = 0; i < fontCount; i++)
        {
            // Each record starts with its own id, which becomes its table key; a repeated id
            // replaces the earlier entry.
            int id = IO.readInt(dis);
            GMFont gmFont = new GMFont();
            gmFont.read(id, dis);
            gmFonts.put(new Integer(id), gmFont);
        }

    }

    public GenericFarsiFont getSmallFont()
    {
        return getFont(smallFontId);
    }

    public GenericFarsiFont getMediumFont()
    {
        return getFont(mediumFontId);
    }

    public GenericFarsiFont getLargeFont()
    {
        return getFont(largeFontId);
    }

    private GenericFarsiFont getFont(int fontId)
    {
        // The setting is read on every call, so a change of font type applies to the next lookup
        // without calling read again.
        int fi = Settings.getInstance().getFontType();
        switch(fi)
        {
            case NAZANIN_FONT_ID:
                switch(fontId)
                {
                case NORMAL_SMALL_FONT_ID:
                    return Nazanin12.getInstance();

                case NORMAL_MEDIUM_FONT_ID:
                    return Nazanin14.getInstance();

                case NORMAL_LARGE_FONT_ID:
                    return Nazanin20.getInstance();

                default:
                    break;
                }
                break;

            // Under the default setting, small uses Homa14, while medium and large use the Lotus
            // faces.
            case DEFAULT_FONT_ID:
                switch(fontId)
                {
                case NORMAL_SMALL_FONT_ID:
                    return Homa14.getInstance();

                case NORMAL_MEDIUM_FONT_ID:
                    return Lotus14.getInstance();

                case NORMAL_LARGE_FONT_ID:
                    return Lotus20.getInstance();

                default:
                    break;
                }
                break;

            case HOMA_FONT_ID:
                switch(fontId)
                {
                case NORMAL_SMALL_FONT_ID:
                    return Homa12.getInstance();

                case NORMAL_MEDIUM_FONT_ID:
                    return Homa15.getInstance();

                case NORMAL_LARGE_FONT_ID:
                    return Homa20.getInstance();

                default:
                    break;
                }
                break;

        }
        // Reached for ids below 100, for built-in ids under an unlisted setting, or for other ids;
        // an id missing from the table returns null. For example, setting 1 with id 7 returns the
        // GMFont read for 7.
        return (GenericFarsiFont)gmFonts.get(new Integer(fontId));
    }

    private static GMFontManager instance = null;
    protected Hashtable gmFonts;
    int smallFontId;
    int mediumFontId;
    int largeFontId;
    /**
     * Values compared with Settings.getFontType in getFont.
     */
    public static final int DEFAULT_FONT_ID = 0;
    public static final int NAZANIN_FONT_ID = 1;
    public static final int HOMA_FONT_ID = 2;
    /**
     * Ids of 100 and above mark built-in fonts that read does not load from the stream.
     */
    public static final int NORMAL_SMALL_FONT_ID = 100;
    public static final int NORMAL_MEDIUM_FONT_ID = 101;
    public static final int NORMAL_LARGE_FONT_ID = 102;

}

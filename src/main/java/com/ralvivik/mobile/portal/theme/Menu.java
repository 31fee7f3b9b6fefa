/*
 * Reads one menu record with three optional platform sections in a fixed order: J2ME, Android,
 * then iOS. A boolean flag comes before each section. Only the Android values are kept. The other
 * two sections are read and dropped, so the stream ends just after the record. When the Android
 * flag is false, the fields keep their defaults.
 */
package com.ralvivik.mobile.portal.theme;

import java.io.DataInputStream;
import java.io.IOException;

import sama.framework.utils.IO;

public class Menu {

    /**
     * Type codes read into _MenuType. Only MENU_TYPE_SIMPLE is tested here, where it changes the
     * alpha of one colour.
     */
    public static final int MENU_TYPE_SIMPLE = 0;
    public static final int MENU_TYPE_CENTER = 1;
    public static final int MENU_TYPE_RIGHT = 2;
    public static final int MENU_TYPE_DOWN = 3;
    public static final int MENU_TYPE_LIBRARY = 4;
    public static final int MENU_TYPE_TABLE = 5;
    public static final int MENU_TYPE_CYCLE = 6;
    public static final int MENU_TYPE_VERTICAL_LIST = 7;
    public static final int MENU_TYPE_METRO = 8;
    public String _MenuTitle;
    public int _MenuType = MENU_TYPE_DOWN;
    public int _MenuColumnCount;
    public int _GhamariDateColor;
    public int _FirstDateColor;
    public int _DateTimeColors;
    public boolean _ShowOghat = true;


    public static Menu load(DataInputStream dis) throws IOException{
        Menu menu = new Menu();

        leaveJ2me(dis);

        boolean hasMenuAndroid=IO.readBoolean(dis);
        if(hasMenuAndroid) {
            menu._MenuTitle = IO.readString(dis).toString();
            menu._MenuType = IO.readInt(dis);
            // The stream stores one less than the column count, so a stored 2 gives 3 columns. A
            // stored value of -1 or lower ends at 0 or below and is replaced with 3.
            menu._MenuColumnCount = IO.readInt(dis)+1;
            menu._ShowOghat = IO.readBoolean(dis);
            if (menu._MenuColumnCount <= 0)
                menu._MenuColumnCount = 3;
            // ORing 0xff000000 makes the colour fully opaque whatever alpha was read.
            menu._FirstDateColor = IO.readColor(dis) | 0xff000000;
            menu._GhamariDateColor = IO.readColor(dis);
            // For the simple type, 0x22 is ORed into the alpha byte, so a colour read with zero
            // alpha becomes mostly transparent. The other types are made opaque.
            if (menu._MenuType == Menu.MENU_TYPE_SIMPLE)
                menu._GhamariDateColor = menu._GhamariDateColor | 0x22000000;
            else
                menu._GhamariDateColor = menu._GhamariDateColor | 0xff000000;
            menu._DateTimeColors = IO.readColor(dis) | 0xff000000;
        }

        leaveIOS(dis);

        return menu;
    }

    /**
     * The iOS section has the same field order as the Android one.
     */
    private static void leaveIOS(DataInputStream dis) throws IOException {
        boolean hasMenuIOS=IO.readBoolean(dis);
        if(hasMenuIOS) {
            IO.readString(dis).toString();//Menu Title
            IO.readInt(dis);//Menu Type
            IO.readInt(dis);//Column Count
            IO.readBoolean(dis);//Show Oghat
            IO.readColor(dis);//First Date Color
            IO.readColor(dis);//Ghamari Date Color
            IO.readColor(dis);//Date Time Colors
        }
    }

    /**
     * The J2ME section has a different order: the column count comes last and there is no show
     * flag.
     */
    private static void leaveJ2me(DataInputStream dis) throws IOException {
        boolean hasMenuJ2me=IO.readBoolean(dis);
        if(hasMenuJ2me) {
            IO.readString(dis).toString();//Menu Title
            IO.readInt(dis);//Menu Type
            IO.readColor(dis);//First Date Color
            IO.readColor(dis);//Ghamari Date Color
            IO.readColor(dis);//Date Time Colors
            IO.readInt(dis);//Column Count
        }
    }

}

/*
 * Holds application-wide display and input settings and maps a numeric theme index to the colors
 * and filename suffixes the UI uses. A shared instance is created lazily, and its constructor
 * loads the keyboard layout, series40 and activate fields from the "d-settings" config record.
 * saveSettings writes those three fields back in the same order. The text typeface is cached in a
 * static field, so every instance shares it until cleanAndroidFont clears it. Most getters switch
 * on themeIndex and fall back to a default color for indexes they do not list.
 */
package utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import exir.utils.ExirDebugger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import sama.framework.app.AppViewer;
import sama.framework.app.Config;
import sama.framework.controls.transparent.TransparentCharSelector;
import sama.framework.utils.SamaUtils;

public class Settings {

    /**
     * Lazily created by getInstance. The constructor is public too, and each new Settings reads
     * the stored record again.
     */
    private static Settings instance = null;
    public int keyboardLayout = -1;
    /**
     * Selects the theme for every switch below. It starts at 16, so with no change getThemePostfix
     * gives "-b" and getThemeWallpaperPostfix gives "16". It is not part of the saved record.
     */
    public byte themeIndex =  16;
    public int series40 = -1;
    public boolean activate = false;

    /**
     * Either an asset name under "fonts/" or, when prefixed with '!', a file path. It is read only
     * by getAndroidTextFont.
     */
    public  String _AndroidTextFont;
    public  String _AndroidListMenuFont;
    /**
     * Static cache shared by all instances. It is filled on the first successful
     * getAndroidTextFont call and reset only by cleanAndroidFont.
     */
    private static Typeface androidTextFont;
    public  int soundEffects;
    public  int _MessageBackColor;
    /**
     * Unlike the theme getters, which return 24-bit RGB values with a zero top byte, this value
     * carries an explicit 0xff alpha byte.
     */
    public int textFontColor = 0xff000000;
    /**
     * Forces the next getAndroidTextFont call to load the typeface again from _AndroidTextFont.
     */
    public static void cleanAndroidFont() {
        androidTextFont = null;
    }

    public static Settings getInstance() {
        if (instance == null)
            instance = new Settings();
        return instance;
    }

    /**
     * Returns the cached typeface, loading it once from a file or from the assets. Any exception,
     * including a null _AndroidTextFont, is logged and turned into a null return, and the cache
     * stays empty so a later call tries again.
     */
    public Typeface getAndroidTextFont(AssetManager a){
        try {
            if (androidTextFont == null) {
                // a leading '!' marks a font file on disk instead of an asset
                if (_AndroidTextFont.startsWith(("!"))) {
                    // The field is replaced with the stripped path. After cleanAndroidFont, the
                    // next load sees no '!' and takes the asset branch with that path.
                    _AndroidTextFont = SamaUtils.removeFileStartWith(_AndroidTextFont);
                    androidTextFont = Typeface.createFromFile(new File(_AndroidTextFont));
                } else {
                    androidTextFont = SamaUtils.getFont(a, "fonts/" + _AndroidTextFont);
                }
            }
            return androidTextFont;
        } catch (Exception e) {
            ExirDebugger.println(">>>> error in loading font : '" + _AndroidTextFont + "' " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads the fields in the order saveSettings writes them: int, int, boolean. If the record is
     * missing or unreadable, the catch picks a keyboard layout from the platform property instead.
     */
    public Settings() {
        try {
            DataInputStream dis = Config.openLoadConfig("d-settings");
            this.keyboardLayout = dis.readInt();
            this.series40 = dis.readInt();
            this.activate = dis.readBoolean();
            this.activate = true;
Config.closeLoadConfig(dis);
        } catch (Exception e) {
            try {
                String get_device_type = System.getProperty("microedition.platform");

                // This is set before the property check, so a null platform string throws inside
                // the inner try, which leaves this first layout in place.
                this.keyboardLayout = TransparentCharSelector._NokiaKeyboard;
                // The comparison ignores case and checks only the first four characters, so any
                // platform string that starts with that prefix selects the other layout.
                if (get_device_type.regionMatches(true, 0, "sony", 0, "sony".length()))
                        keyboardLayout = TransparentCharSelector._SonyKeyboard;
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * Writes keyboardLayout, series40 and activate under "d-settings". The constructor reads them
     * back in this order, so adding or reordering fields must change both methods together.
     * Failures are only printed.
     */
    public void saveSettings() {
        try {
            DataOutputStream dos = Config.openStoreConfig();
            dos.writeInt(this.keyboardLayout);
            dos.writeInt(this.series40);
            dos.writeBoolean(activate);
            Config.closeStoreConfig("d-settings", dos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Suffix appended to theme resource names. Only themes 1 and 16 have one, and every other
     * index gets an empty string.
     */
    public String getThemePostfix() {
        switch (this.themeIndex) {
            case 1:
                return "-g";
            case 16:
                return "-b";
            default:
                return "";
        }
    }

    /**
     * Day-number color on the calendar. getFieldLabelColor also reuses it for themes 3 and 7.
     */
    public int getCalendarDayFontColor() {
        switch (this.themeIndex) {
            case 1:
                return 0x264212;
            case 3:
                return 0xBD3FAA;
            case 7:
                return 0x7B540A;
            case 8:
                return 0x76481F;
            case 11:
                return 0x228DBF;
            default:
                return 0xFFFFFF;
        }
    }
    
    public int getCalendarInfoFontColor(){
        switch(this.themeIndex){
            case 3:
                return 0xBD3FAA;
            case 10:
                return 0xD29C1A;
            default:
                return 0xEABD56;
        }
    }    
    
    /**
     * Themes 9 and 11 share one color through the case fall-through.
     */
    public int getFirstPageFontColor() {
        switch (this.themeIndex) {
            case 3:
                return 0xBD3FAA;
            case 7:
                return 0x7B540A;
            case 8:
                return 0x76481F;
            case 9:
            case 11:
                return 0x246CA9;
            case 10:
                return 0x91A42A;
            case 13:
                return 0xB07D10;
            case 14:
            return   0x103DB0;
            default:
                return 0xE1E1E1;
        }

    }
    public int getEventFontColor() {
        switch (this.themeIndex) {
            case 3:
                return 0xF17290;
            case 13:
                return 0x4F7DB7;
            case 14:
                return   0xCFA80C;
            default:
                return 0xE1E1E1;
        }
    }
    
    public int getDeskFontColor() {
        switch (this.themeIndex) {
            case 3:
                return 0xFFA4C0;
            default:
                return 0xFFFFFF;
        }
    }
    
    /**
     * This method and getCharselectorBorderColor return identical values for every index, so
     * changing one alone makes the border and background differ.
     */
    public int getCharselectorBackColor(){
        switch(this.themeIndex){
            case 16:
                return 0xAEBDCD;
            default:
                return 0xA9A9A9;
        }
    }
    public int getCharselectorBorderColor(){
        switch(this.themeIndex){
            case 16:
                return 0xAEBDCD;
            default:
                return 0xA9A9A9;
        }
    }
    public int getCharselectorFocusedBackColor(){
        switch(this.themeIndex){
            case 16:
                return 0x1D4081;
            default:
                return 0x505050;
        }

    }
     
    /**
     * Main background color. Indexes 1 and 3 through 16 are listed, while 2, 0 and any other value
     * fall to the default.
     */
    public int getThemeBackColor() {
        switch (themeIndex) {
            case 1:
                return 0x84AB2E;
            case 3:
                return 0xD97DCA;
            case 4:
                return 0x985238;
            case 5:
                return 0x4F4655;
            case 6:
                return 0x0184B5;
            case 7:
                return 0xD8C54C;
            case 8:
                return 0xBF935B;
            case 9:
                return 0x288BCF;
            case 10:
                return 0xC8D272;
            case 11:
                return 0x57B7E3;
            case 12:
                return 0x9B6547;
            case 13:
                return 0xEEB359;
            case 14:
                return 0x96D9D0;
            case 15:
                return 0x09546B;
            case 16:
                return 0x6182B7;
            default:
                return 0x6C7870;

        }
    }

    /**
     * Index 16 is not listed here, so the default theme gets the fallback color.
     */
    public int getFocusedFormBackColor() {
        switch (themeIndex) {
            case 1:
                return 0xAFC861;
            case 2:
                return 0xF6855B;
            case 3:
                return 0xF1A1E5;
            case 4:
                return 0xF19C82;
            case 5:
                return 0xA69BA0;
            case 6:
                return 0x8BBCD0;
            case 7:
                return 0xE1D585;
            case 8:
                return 0xE8CCA8;
            case 9:
                return 0xA1CBE8;
            case 10:
                return 0xDBE39A;
            case 11:
                return 0xA8DCF4;
            case 12:
                return 0xCFA68F;
            case 13:
                return 0xFBD79F;
            case 14:
                return 0xD3E9E6;
            case 15:
                return 0xD6DEE1;

            default:
                return 0x99BCC8;
        }

    }

    /**
     * Cases are grouped by fall-through. Index 5 is missing from the middle group, so it gets the
     * default, as 16 does.
     */
    public int getClockHandColor() {
        switch (themeIndex) {
            case 1:
            case 2:
            case 3:
                return 0xFAFDA9;
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 0xD97DCA;
            case 16:
                return 0xE1E1E1;
            default:
                return 0xE1E1E1;
        }
    }

    /**
     * Shares its default value with getMenuBorderColor, so unlisted themes draw the menu border in
     * the body color.
     */
    public int getMenuBodyColor() {
        switch (themeIndex) {
            case 1:
                return 0xD6E8A1;
            case 3:
                return 0xF4D9F2;
            case 4:
                return 0xFFF0EB;
            case 6:
                return 0xECF9FF;
            case 7:
                return 0xFBF9E8;
            case 8:
                return 0xF9EFE2;
            case 9:
                return 0xE5F1F9;
            case 10:
                return 0xF9FBE6;
            case 11:
                return 0xECF5FC;
            case 12:
                return 0xF9F1EC;
            case 13:
                return 0xF9EFDF;
            case 14:
                return 0xF0F9F8;
            case 15:
                return 0xECF4F6;
            default:
                return 0xE6E1D5;
        }
    }

    public int getMenuBorderColor() {
        switch (themeIndex) {
            case 1:
                return 0xAFC861;
            case 3:
                return 0x492A2A;
            case 4:
                return 0xF4B7A4;
            case 6:
                return 0xAEDAEC;
            case 7:
                return 0xE5DB99;
            case 8:
                return 0xE1BD8D;
            case 9:
                return 0xBADBF3;
            case 10:
                return 0xBDCB45;
            case 11:
                return 0x82ADCF;
            case 12:
                return 0xB57B5B;
            case 13:
                return 0xD0AA6E;
            case 14:
                return 0x5ED7C7;
            case 15:
                return 0x198EB0;
            default:
                return 0xE6E1D5;
        }
    }

    /**
     * Themes 4 and 6 share one value, and unlisted indexes such as 0, 5 and 16 get the default.
     */
    public int getNarratorFontColor() {
        switch (themeIndex) {
            case 1:
            case 2:
            case 3:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 0xFAFDA9;
            case 4:
            case 6:
                return 0xEFFF87;
            case 7:
                return 0xF1F9A9;
            case 8:
                return 0xFBEAE2;
            default:
                return 0x9DF338;
        }
    }

    /**
     * Pairs with getAlarmBorderColor. For themes 6, 8, 9, 10, 12 and 15 the two methods return the
     * same value.
     */
    public int getAlarmBackColor() {
        switch (themeIndex) {
            case 1:
                return 0x273D05;
            case 3:
                return 0xD478C7;
            case 4:
                return 0x961508;
            case 6:
                return 0x174D64;
            case 7:
                return 0xA47B23;
            case 8:
                return 0x834809;
            case 9:
                return 0x0D588C;
            case 10:
                return 0x4E7208;
            case 11:
                return 0x22699F;
            case 12:
                return 0x210600;

            case 13:
                return 0x9D6916;
            case 14:
                return         0x23AEB0;
            case 15:
                return        0x00314F;
            default:
                return 0x4e4e4e;
        }
    }

    public int getAlarmBorderColor() {
        switch (themeIndex) {
            case 1:
                return 0xADCB7F;
            case 3:
                return 0xB03F9F;
            case 4:
                return 0x6B0C02;
            case 6:
                return 0x174D64;
            case 7:
                return 0x76540C;
            case 8:
                return 0x834809;
            case 9:
                return 0x0D588C;
            case 10:
                return 0x4E7208;
            case 11:
                return 0x083E68;
            case 12:
                return 0x210600;
            case 13:
                return 0x644006;
            case 14:
                return        0x086C6D;
            case 15:
                return        0x00314F;
            default:
                return 0x0F0F0F;
        }
    }

    /**
     * Mixes fixed colors with two computed cases. Theme 5 depends on the current portlet width,
     * and themes 3 and 7 delegate to getCalendarDayFontColor, giving 0xBD3FAA and 0x7B540A.
     */
    public int getFieldLabelColor(){
        switch(themeIndex){
            case 0:
                return 0xE1E1E1;
            case 5:
                // A width of 301 or more picks the dark color. A width of exactly 300 or less
                // falls through to 0xE1E1E1.
                if(AppViewer.getPortletWidth() > 300)
                    return 0x085377;
                return 0xE1E1E1;
            case 3:
            case 7:
                return getCalendarDayFontColor(); 
            case 8:
            case 9:
            case 10:
            case 11:
                return 0x246CA9;
            case 13:
                return 0x642A16;
            case 14:
            // Returns 0, which is black with a zero alpha byte like the other theme values.
            return   0;

            default:
            return 0xE1E1E1;
        }

    }
     public int getTextFontColor(){
     return textFontColor;
    }

     /**
      * Case 0 shares the default branch, so only theme 1 differs from it.
      */
     public int getPriceFontColor() {
         switch (themeIndex) {
            case 0:
             default:
                 return 0xDDFFC4;
            case 1:
                return 0xFEFFCD;
        }
      
    }
    /**
     * Uses the numeric index as the suffix, for example 16 becomes "16". Theme 0 gets an empty
     * string.
     */
    public String getThemeWallpaperPostfix() {
        return themeIndex == 0 ? "" : String.valueOf((int) themeIndex);
    }



   
   /**
    * Constant 0 for every theme, and it reads no field.
    */
   public int getFontType()   {
        return 0;
   }
   
    /**
     * Constant 0 as well, independent of themeIndex and the font fields.
     */
    public int getFontSize() {
        return 0;
    }


}

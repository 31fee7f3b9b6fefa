/*
 * Holds the portal's application-wide settings as a lazily created singleton and applies them to
 * framework statics. On its first call, getInstance creates the instance and then calls
 * setMyPortalSettings on a new DBAdapterPortal. saveSettings writes a settings object back through
 * another DBAdapterPortal. setDefaults copies fields such as proxy use, debug flags, the download
 * path and the profile and style file names into static fields of the networking, debugging,
 * profile, style and SQLite classes. Those statics reflect these fields only after setDefaults has
 * run.
 */
package com.ralvivik.mobile.portal.engine;

import android.content.Context;

import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.theme.GroupItem;
import com.ralvivik.mobile.portal.theme.Menu;
import com.ralvivik.mobile.portal.theme.Theme;

import exir.datasourceManager.ExirAndroidSqliteManager;
import exir.designProfile.ExirProfileManager;
import exir.designProfile.ExirStyleManager;
import exir.utils.ExirDebugger;

import java.util.Vector;

import sama.framework.network.HttpRequestSender;
import sama.framework.utils.SamaUtils;

public class MobileSettings {
    private static MobileSettings instance;
    public boolean activate;
    public String licenseKey = "";
    public String helpText = "";
    public String buildDate;
    public String profileFileName;
    public String styleFileName;
    public int widgetModuleId;
    public boolean doDebug;
    public int programType = 0;
    public boolean consoleDebug = false;
    public boolean isSqlited = false;
    public String defaultFileDownLoadPath;
    public String marqueeNewsUrl = "";
    public String bannerMessage = "";
    public int calandarId;
    public String smsServerNum;
    public String memDescription;
    public String memNumber;
    public boolean hasMem;
    public boolean hasSms;

    public Theme defaultTheme;
    public Menu defaultMenu;
    public int defaultModule;
    public Vector<GroupItem> groupItems = null;
    public boolean useProxy;
    public String defURL;
    public String smsNumber;
    public int smsPort;
    public boolean showChat;
    public int splashDilayTime = 0;
    public String regNo;
    public int pagesMenuPos = 0;
    public static String SMS_MESSAGE = "";
    /**
     * These are the values for programType, which defaults to PROGRAM_MYPORTAL0.
     */
    public static final int PROGRAM_MYPORTAL0 = 0;
    public static final int PROGRAM_MYPORTAL1 = 1;
    public static final int PROGRAM_MYPORTAL2 = 2;
    public int rotationMode;
    public String widgetTextFileName;
    public String widgetBitmapFileName;
    public int notificationModule = -1;

    public static boolean _DisplayFirstCalendar = true;
    public static boolean setFontBigger = false;
    public boolean showUpdateNotfication = false;

    public String mobileNo;

    public static MobileSettings getInstance() {
        // instance is assigned before setMyPortalSettings runs, so any getInstance call made
        // during that step returns this same object instead of creating another.
        if (instance == null) {
            instance = new MobileSettings();
            DBAdapterPortal dbPortal = new DBAdapterPortal();
            dbPortal.setMyPortalSettings();
        }
        return instance;
    }

    public void saveSettings(MobileSettings se) {

        try {
            DBAdapterPortal dbPortal = new DBAdapterPortal();
            // Any exception from the database write is printed and swallowed, so the caller gets
            // no sign that a save failed.
            dbPortal.saveMyPortalSettings(se);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void setDefaults(Context con) {
		// In debug mode, activation is forced on and a fixed mobile number is set, overriding
		// whatever was loaded.
		if(doDebug){
			activate = true;
            mobileNo="09120000000";
        }

        HttpRequestSender.UseProxy = useProxy;
		ExirDebugger.DoDebug = doDebug;
		// setFontBigger is switched on on every call, whatever its earlier value.
		setFontBigger = true;

		SamaUtils.packageName = con.getPackageName();
		SamaUtils.SAMA_DOWNLOADS_PATH = defaultFileDownLoadPath;
		// The profile and style file names get a ".x" suffix; for example, profileFileName "main"
		// becomes "main.x".
		ExirProfileManager._PROFILE_FILENAME = profileFileName+".x";
		ExirStyleManager._STYLE_FILENAME =styleFileName+".x";
		// The database folder defaults to one derived from the download path. With consoleDebug
		// on, the block below replaces it with an external storage folder derived from the package
		// name.
		ExirAndroidSqliteManager._DefaultDataBaseFolder = SamaUtils.getDataStorageDefaultPath(SamaUtils.SAMA_DOWNLOADS_PATH);
		
		if(consoleDebug){
			ExirAndroidSqliteManager._DefaultDataBaseFolder = SamaUtils.getExternalStorageFolderPath(con.getPackageName());
			ExirAndroidSqliteManager.consoleDebug = true;
			SamaUtils.consoleDebug = true;
		}
		
		// Only a true isSqlited is copied, so a false value leaves SamaUtils.isSqlited as it was.
		if(isSqlited){SamaUtils.isSqlited = isSqlited;}
	
	}
}

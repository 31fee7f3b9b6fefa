package com.ralvivik.mobile.portal.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the portal database (tables settings, services and groups) and publishes its folder in
 * DB_PATH, which DBAdapterPortal joins with DB_NAME. The columns stand in the order in which
 * DBAdapterPortal reads them by position.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "portal";
	/**
	 * Folder of the database, ending with '/'; null until databaseHelper has run in this process.
	 */
	public static String DB_PATH = null;

	private static final int DB_VERSION = 1;

	private static final String CREATE_SETTINGS = "CREATE TABLE IF NOT EXISTS settings"
			+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, smsNumber TEXT, defURL TEXT, mobileNo TEXT,"
			+ " regNo TEXT, licenseKey TEXT, smsServerNum TEXT, smsPort INTEGER, showCalandar INTEGER,"
			+ " showChat INTEGER, activate INTEGER, buildDate TEXT, marqueeNewsUrl TEXT, hasMem INTEGER,"
			+ " memDescription TEXT, memNumber TEXT, bannerMessage TEXT)";

	private static final String CREATE_SERVICES = "CREATE TABLE IF NOT EXISTS services"
			+ " (version TEXT, workflowContent TEXT, pageContent TEXT, dataContent TEXT,"
			+ " contentType INTEGER, serverId INTEGER, info TEXT, type INTEGER, description TEXT,"
			+ " showPlace INTEGER, id INTEGER PRIMARY KEY AUTOINCREMENT, dataSContent BLOB,"
			+ " dataSLen INTEGER, hasIcon INTEGER, base64Icon TEXT)";

	private static final String CREATE_GROUPS = "CREATE TABLE IF NOT EXISTS groups"
			+ " (id INTEGER, title TEXT, icon BLOB, sectionId INTEGER, parentId INTEGER)";

	private DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Creates the database with its tables when missing and sets DB_PATH.
	 */
	public static DataBaseHelper databaseHelper(Context context) {
		DataBaseHelper helper = new DataBaseHelper(context);
		helper.getWritableDatabase();
		helper.close();
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SETTINGS);
		db.execSQL(CREATE_SERVICES);
		db.execSQL(CREATE_GROUPS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}

/*
 * Keeps the portal's SQLite tables (services, groups and settings) in step with two bundled asset
 * streams and with service records supplied by callers. Startup goes through setMyPortalSettings,
 * which reads or creates the settings row and overlays options from one asset through
 * loadOptionsFromFile. When the build date changes, it also rebuilds groups and services from the
 * other asset. Most methods wrap their work in open() and closeDB() on the inherited portalDB, and
 * helpers called in the middle of a session, such as addServicesItems and loadFromFile, do the
 * same. Service rows are read back by column position, so the table's column order is part of the
 * contract.
 */
package com.ralvivik.mobile.portal.dataBase;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.GroupItem;
import com.ralvivik.mobile.portal.theme.Menu;
import com.ralvivik.mobile.portal.theme.Theme;
import com.ralvivik.mobile.portal.utils.IO;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

import exir.language.LanguageManager;
import exir.utils.ExirDebugger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Vector;

import sama.framework.app.Config;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.db.DBM;
import sama.framework.graphics.ImageUtils;
import sama.framework.network.HttpRequestSender;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

/**
 * Database adapter bound to the name and path from DataBaseHelper; all connection state lives in
 * the inherited fields databaseName, databasePath and portalDB.
 */
public class DBAdapterPortal extends DBM {

	/**
	 * Only sets the name and path; nothing is opened until a method calls open().
	 */
	public DBAdapterPortal() {
		databaseName = DataBaseHelper.DB_NAME;
		databasePath = DataBaseHelper.DB_PATH + databaseName;
	}

	// Fills the services table from the bundled asset file
	public void loadFromFile() {

		// Reads a count followed by that many fixed-layout records and inserts one services row
		// per record. The fields are read in exactly the order below, so reordering any read
		// shifts every later field.
		open();
		InputStream is = null;
		try {
			is = ImageUtils._AssetManager.open("s/d.bin");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		DataInputStream dis = new DataInputStream(is);
		try {
			int n = IO.readInt(dis);
			for (int i = 0; i < n; ++i) {
				int serverId = IO.readInt(dis);
				int showPlace = IO.readInt(dis);
				int contentType = IO.readInt(dis);
				String description = IO.readString(dis).toString();
				// The description goes through a StringBuffer because StringUtils.replaceString
				// edits the buffer it is given; each occurrence of the first code point becomes
				// the second before the row is stored.
				StringBuffer s = new StringBuffer(description);
				StringUtils.replaceString(s, "\u06cc", "\u064a");
				description = s.toString();
				int type = IO.readInt(dis);
				String info = IO.readString(dis).toString();
				String dataContent = IO.readString(dis).toString();
				// Carets are stripped from the three content fields, so a stored "^x^" is saved as
				// "x".
				dataContent = dataContent.replace("^", "");
				String pageContent = IO.readString(dis).toString();
				pageContent = pageContent.replace("^", "");
				String workflowContentPath = IO.readString(dis).toString();
				workflowContentPath = workflowContentPath.replace("^", "");
				String version = IO.readString(dis).toString();
				boolean hasIcon = IO.readBoolean(dis);
				// Each record gets its own open, insert and close cycle inside addServicesItems.
				addServicesItems(serverId, showPlace, contentType, description,
						type, info, dataContent, pageContent,
						workflowContentPath, version, hasIcon);

			}
			is.close();
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		closeDB();
	}

	/**
	 * Inserts one services row without dataSContent, dataSLen or base64Icon, so those columns keep
	 * their defaults; hasIcon is stored as 1 or 0. A failed insert only prints a message, so
	 * loading goes on with the next record.
	 */
	private void addServicesItems(int serverId, int showPlace,
			int contentType, String description, int type, String info,
			String dataContent, String pageContent, String workflowContent,
			String version, boolean hasIcon) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("serverId", serverId);
		cv.put("showPlace", showPlace);
		cv.put("contentType", contentType);
		cv.put("description", description);
		cv.put("type", type);
		cv.put("info", info);
		cv.put("dataContent", dataContent);
		cv.put("pageContent", pageContent);
		cv.put("workflowContent", workflowContent);
		cv.put("version", version);
		cv.put("hasIcon", hasIcon ? 1 : 0);
		// ---insert a record into the database---
		try {
			portalDB.insert("services", null, cv);
		} catch (Exception e) {
			System.out.println("errorrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
		}
		closeDB();
	}

	/**
	 * Returns true as soon as one services row has this showPlace; only the first row is fetched.
	 */
	public boolean groupHasItems(int placeID) {
		open();
		Cursor cursor = portalDB.rawQuery("SELECT * FROM services"
				+ " WHERE showPlace = " + placeID, null);
		boolean b = false;
		if (cursor.moveToNext())
			b = true;
		cursor.close();
		closeDB();
		return b;
	}

	public Vector<MobileServiceItem> fetchServicesListItems(int placeID) {
		open();
		Cursor cursor = portalDB.rawQuery("SELECT * FROM services"
				+ " WHERE showPlace = " + placeID, null);
		Vector<MobileServiceItem> ty = new Vector<MobileServiceItem>();
		MobileServiceItem ty2;
		// Columns are read by index, not by name: 0 must be version, 1 workflowContent, 2
		// pageContent and so on up to 14 base64Icon. This depends on the table's declared column
		// order, which differs from the order values are inserted. type and showPlace are read as
		// strings and converted with SamaUtils.toInt32.
		while (cursor.moveToNext()) {
			ty2 = new MobileServiceItem(0);
			ty2.version = cursor.getString(0);
			ty2.workflowContent = cursor.getString(1);
			ty2.pageContent = cursor.getString(2);
			ty2.dataCPath = cursor.getString(3);
			ty2.contentType = cursor.getInt(4);
			ty2.serverId = cursor.getInt(5);
			ty2.info = cursor.getString(6);
			ty2.type = SamaUtils.toInt32(cursor.getString(7));
			ty2.description = cursor.getString(8);
			ty2.showPlace = SamaUtils.toInt32(cursor.getString(9));
			ty2.id = cursor.getInt(10);
			ty2.dataSContent = cursor.getBlob(11);
			ty2.dataSLen = cursor.getInt(12);
			ty2.hasIcon = cursor.getInt(13) != 0;
			ty2.base64Icon = cursor.getString(14);
			ty.add(ty2);
		}
		cursor.close();
		closeDB();
		return ty;
	}

	public Vector<GroupItem> fetchGroupsListItems() {
		return fetchGroupsListItems(-1);
	}

	/**
	 * A negative parentId, as passed by the no-argument overload, lists every group; otherwise
	 * only the children of that parent are listed. Columns map by position to id, title, icon,
	 * sectionId and parentId.
	 */
	public Vector<GroupItem> fetchGroupsListItems(int parentId) {
		Vector<GroupItem> gs = new Vector<GroupItem>();
		GroupItem g;
		try {
			String query;
			open();
			query = "SELECT * FROM groups WHERE parentId=" + parentId;
			if (parentId < 0)
				query = "SELECT * FROM groups";

			Cursor cursor = portalDB.rawQuery(query, null);
			while (cursor.moveToNext()) {
				g = new GroupItem();
				g._GroupId = cursor.getInt(0);
				g._Title = cursor.getString(1);
				g._Icon = cursor.getBlob(2);
				g._SectionId = cursor.getInt(3);
				g._ParentId = cursor.getInt(4);
				gs.add(g);
			}
			cursor.close();
			closeDB();
		} catch (Exception e) {
			// The groups table may be missing: create it and reload the services
			if (portalDB != null) {
				ExirDebugger.println("CREATE TABLE groups");
				portalDB.execSQL("CREATE TABLE IF NOT EXISTS groups"
						+ " (id INTEGER, title TEXT, icon BLOB, sectionId INTEGER, parentId INTEGER)");
				ExirDebugger.println("DELETE FROM services");
				// Services are cleared before loadFromFile so the reload does not duplicate rows.
				// The caller still receives only what was collected before the failure, usually an
				// empty list.
				portalDB.execSQL("DELETE FROM services");
				loadFromFile();
				ExirDebugger.println("loadFromFile()");
			}
			e.printStackTrace();
		}
		return gs;
	}

	/**
	 * If no row matches or the query fails, a blank GroupItem is returned rather than null; when
	 * several rows match, the last one read wins.
	 */
	public GroupItem fetchGroupItem(int groupId) {
		GroupItem g = new GroupItem();
		try {
			String query;
			open();
			query = "SELECT * FROM groups WHERE id=" + groupId;
			Cursor cursor = portalDB.rawQuery(query, null);
			while (cursor.moveToNext()) {
				g._GroupId = cursor.getInt(0);
				g._Title = cursor.getString(1);
				g._Icon = cursor.getBlob(2);
				g._SectionId = cursor.getInt(3);
				g._ParentId = cursor.getInt(4);
			}
			cursor.close();
			closeDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return g;
	}

	/**
	 * Order matters here. The stored row is read first so that its build date can be compared with
	 * the one loadOptionsFromFile reads from the asset. saveMyPortalSettings runs last so the
	 * merged values, including the new build date, replace the stored row.
	 */
	public void setMyPortalSettings() {
		open();
		Cursor cursor = portalDB.rawQuery("SELECT * FROM settings", null);
		MobileSettings se = MobileSettings.getInstance();
		// Only the first settings row is used. hasMem is true when column 13 holds 0, which
		// matches saveMyPortalSettings writing 0 for true.
		if (cursor.moveToNext()) {
			se.smsNumber = cursor.getString(1);
			se.defURL = cursor.getString(2);
			se.mobileNo = cursor.getString(3);
			se.regNo = cursor.getString(4);
			se.licenseKey = cursor.getString(5);
			se.smsServerNum = cursor.getString(6);
			se.smsPort = cursor.getInt(7);
			se.calandarId = cursor.getInt(8);
			int v = cursor.getInt(9);
			// Any positive stored value counts as true for showChat and activate; 0 or negative
			// counts as false.
			if (v > 0) {
				se.showChat = true;
			} else
				se.showChat = false;
			if (cursor.getInt(10) > 0) {
				se.activate = true;
			} else
				se.activate = false;
			se.buildDate = cursor.getString(11);
			se.marqueeNewsUrl = cursor.getString(12);
			se.hasMem = cursor.getInt(13) == 0;
			se.memDescription = cursor.getString(14);
			se.memNumber = cursor.getString(15);
			se.bannerMessage = cursor.getString(16);
		} else {
			se.smsNumber = "";
			se.mobileNo = "09120000000";
			se.mobileNo = "";
			se.regNo = "";
			se.smsPort = 3764;
			se.activate = false;
			insertMyPortalSettings(se);
		}
		cursor.close();
		closeDB();
		// preBuildDate captures the stored date before loadOptionsFromFile overwrites
		// se.buildDate; a null is treated as an empty string.
		String preBuildDate = se.buildDate;
		if (preBuildDate == null)
			preBuildDate = "";
		loadOptionsFromFile(se);
		// A new build date means the bundled data changed: reload it
		if (preBuildDate.compareTo(se.buildDate) != 0) {
			open();
			// For example, a stored "A" and an asset "B" differ, so both tables are emptied and
			// services are reloaded. loadFromFile opens and closes the database itself inside this
			// open block.
			portalDB.execSQL("DELETE FROM groups");
			portalDB.execSQL("DELETE FROM services");
			loadFromFile();
			closeDB();
		}
		saveMyPortalSettings(se);
	}

	/**
	 * Reads the options asset as one sequential stream in which each read consumes the next field.
	 * Fields must keep this order, and no read can be dropped without misaligning the rest. Carets
	 * are stripped from URLs, paths and the build date.
	 */
	private void loadOptionsFromFile(MobileSettings se) {
		InputStream is = null;
		try {
			is = ImageUtils._AssetManager.open("s/s1.bin");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		DataInputStream dis = new DataInputStream(is);
		try {
			se.defURL = IO.readString(dis).toString();
			if (se.defURL != null)
				se.defURL = StringUtils.removeChar(se.defURL, '^');
			int cal = IO.readInt(dis);
			// The asset's calendar id applies only when no positive id is stored, so a stored 5
			// survives while a stored 0 or negative value is replaced.
			if (se.calandarId <= 0) {
				se.calandarId = cal;
			}
			se.showChat = dis.readBoolean();
			se.doDebug = dis.readBoolean();
			se.programType = IO.readInt(dis);
			se.defaultModule = IO.readInt(dis);
			// Groups already in the database win over those in the asset. The asset list is still
			// parsed in both cases because the stream must move past it before Theme.load. When
			// the database holds no groups, the asset groups are written to the table.
			Vector<GroupItem> groupListFromDatabase = this
					.fetchGroupsListItems();
			Vector<GroupItem> groupListFromFile = GroupItem.load(dis);
			if (groupListFromDatabase != null
					&& groupListFromDatabase.size() > 0) {
				se.groupItems = groupListFromDatabase;
				GroupItem.setList(groupListFromDatabase);
			} else {
				se.groupItems = groupListFromFile;
				this.insertNewGroups(groupListFromFile);
			}
			se.defaultTheme = Theme.load(dis);
			se.defaultMenu = Menu.load(dis);
			se.marqueeNewsUrl = IO.readString(dis).toString();
			if (se.marqueeNewsUrl != null)
				se.marqueeNewsUrl = StringUtils.removeChar(se.marqueeNewsUrl,
						'^');
			se.hasMem = dis.readBoolean();
			se.memDescription = IO.readString(dis).toString();
			se.memNumber = IO.readString(dis).toString();
			se.hasSms = dis.readBoolean();
			// Besides se, these reads set the static fields MobileSettings.SMS_MESSAGE,
			// SmsReceiver.SERVER_SMS_NUMBER and, further down, HttpRequestSender.UseProxy, so
			// loading options changes global state. The SMS server number always mirrors
			// smsNumber.
			MobileSettings.SMS_MESSAGE = IO.readString(dis).toString();
			se.smsNumber = IO.readString(dis).toString();
			se.smsServerNum = se.smsNumber.toString();
			SmsReceiver.SERVER_SMS_NUMBER = se.smsServerNum;
			se.smsPort = IO.readInt(dis);
			se.helpText = IO.readString(dis).toString();
			se.buildDate = IO.readString(dis).toString();
			if (se.buildDate != null)
				se.buildDate = StringUtils.removeChar(se.buildDate, '^');
			else
				se.buildDate = "";
			se.rotationMode = IO.readInt(dis);
			// Two integers are read and discarded to keep the stream aligned with the fields that
			// follow.
			IO.readInt(dis);
			IO.readInt(dis);
			se.showUpdateNotfication = IO.readBoolean(dis);
			se.profileFileName = IO.readString(dis).toString().replace("^", "");
			se.styleFileName = IO.readString(dis).toString().replace("^", "");
			se.defaultFileDownLoadPath = IO.readString(dis).toString()
					.replace("^", "");
			se.useProxy = IO.readBoolean(dis);
			HttpRequestSender.UseProxy = se.useProxy;
			se.splashDilayTime = IO.readInt(dis);
			// The widget and notification fields are read only when Config._SourceVersion is above
			// 3. At 3 or below those settings keep whatever values they already had.
			if (Config._SourceVersion > 3) {
				se.widgetModuleId = IO.readInt(dis);
				se.widgetTextFileName = IO.readString(dis).toString()
						.replace("^", "");
				se.widgetBitmapFileName = IO.readString(dis).toString()
						.replace("^", "");
				se.pagesMenuPos = IO.readInt(dis);
				se.notificationModule = IO.readInt(dis);
			}
			is.close();
			dis.close();
		} catch (IOException e) {
			// On a read error both streams are closed, and the fields already read stay applied to
			// se.
			try {
				is.close();
				dis.close();
			} catch (IOException e1) {
			}
			e.printStackTrace();
		}
	}

	/**
	 * Updates every row of settings, because the where clause is null; with no row nothing
	 * changes, which is why setMyPortalSettings inserts one first. The calendar id is written to
	 * the showCalandar column. Booleans are stored as 1 or 0, except hasMem, which is stored
	 * inverted.
	 */
	public void saveMyPortalSettings(MobileSettings se) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("smsNumber", se.smsNumber);
		cv.put("defURL", se.defURL);
		cv.put("mobileNo", se.mobileNo);
		cv.put("regNo", se.regNo);
		cv.put("licenseKey", se.licenseKey);
		cv.put("smsServerNum", se.smsServerNum);
		cv.put("smsPort", se.smsPort);
		int v = 0;
		if (se.showChat)
			v = 1;
		cv.put("showChat", v);
		v = 0;
		if (se.activate)
			v = 1;
		cv.put("activate", v);
		cv.put("buildDate", se.buildDate);
		cv.put("marqueeNewsUrl", se.marqueeNewsUrl);
		cv.put("hasMem", se.hasMem ? 0 : 1);
		cv.put("memDescription", se.memDescription);
		cv.put("memNumber", se.memNumber);
		cv.put("bannerMessage", se.bannerMessage);
		cv.put("showCalandar", se.calandarId);
		portalDB.update("settings", cv, null, null);
		closeDB();
	}

	/**
	 * Writes the same columns as saveMyPortalSettings, but as a new row; setMyPortalSettings calls
	 * it when the settings table has no row.
	 */
	public void insertMyPortalSettings(MobileSettings se) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("smsNumber", se.smsNumber);
		cv.put("defURL", se.defURL);
		cv.put("mobileNo", se.mobileNo);
		cv.put("regNo", se.regNo);
		cv.put("licenseKey", se.licenseKey);
		cv.put("smsServerNum", se.smsServerNum);
		cv.put("smsPort", se.smsPort);
		cv.put("showCalandar", se.calandarId);
		int v = 0;
		if (se.showChat)
			v = 1;
		cv.put("showChat", v);
		v = 0;
		if (se.activate)
			v = 1;
		cv.put("activate", v);
		cv.put("buildDate", se.buildDate);
		cv.put("marqueeNewsUrl", se.marqueeNewsUrl);
		cv.put("hasMem", se.hasMem ? 0 : 1);
		cv.put("memDescription", se.memDescription);
		cv.put("memNumber", se.memNumber);
		cv.put("bannerMessage", se.bannerMessage);
		// ---insert a record into the database---
		portalDB.insert("settings", null, cv);
		closeDB();
	}

	/**
	 * Returns {version, description} for the matching service, or null when no row has that
	 * serverId. With several matches, the last row read wins.
	 */
	public String[] checkNewService(int identity) {
		String query = "SELECT version,description FROM services WHERE serverId = "
				+ identity;

		String[] retVal = null;

		open();
		Cursor cursor = portalDB.rawQuery(query, null);

		if (cursor.getCount() != 0) {
			retVal = new String[2];
			while (cursor.moveToNext()) {
				retVal[0] = cursor.getString(0);
				retVal[1] = cursor.getString(1);
			}
		}

		cursor.close();
		closeDB();

		return retVal;
	}

	/**
	 * Rewrites every column except base64Icon for rows whose serverId matches. A serverId with no
	 * row changes nothing and inserts nothing.
	 */
	public void updateServices(int serverId, int showPlace, int contentType,
			String description, int type, String info, String dataContent,
			String pageContent, String workflowContent, String version,
			byte[] dataSContent, int dataSLen, boolean hasIcon) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("serverId", serverId);
		cv.put("showPlace", showPlace);
		cv.put("contentType", contentType);
		cv.put("description", description);
		cv.put("type", type);
		cv.put("info", info);
		cv.put("dataContent", dataContent);
		cv.put("pageContent", pageContent);
		cv.put("workflowContent", workflowContent);
		cv.put("version", version);
		cv.put("dataSContent", dataSContent);
		cv.put("dataSLen", dataSLen);
		cv.put("hasIcon", hasIcon ? 1 : 0);

		portalDB.update("services", cv, " serverId = "
				+ serverId + " ", null);
		closeDB();
	}

	/**
	 * Adds a row without base64Icon and does not check for an existing serverId, so calling it
	 * twice with the same id gives two rows.
	 */
	public void insertNewServices(int serverId, int showPlace,
			int contentType, String description, int type, String info,
			String dataContent, String pageContent, String workflowContent,
			String version, byte[] dataSContent, int dataSLen, boolean hasIcon) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("serverId", serverId);
		cv.put("showPlace", showPlace);
		cv.put("contentType", contentType);
		cv.put("description", description);
		cv.put("type", type);
		cv.put("info", info);
		cv.put("dataContent", dataContent);
		cv.put("pageContent", pageContent);
		cv.put("workflowContent", workflowContent);
		cv.put("version", version);
		cv.put("dataSContent", dataSContent);
		cv.put("dataSLen", dataSLen);
		cv.put("hasIcon", hasIcon ? 1 : 0);

		portalDB.insert("services", null, cv);
		closeDB();
	}

	/**
	 * Replaces the whole groups table: all existing rows are deleted before the given list is
	 * inserted, so an empty list leaves the table empty.
	 */
	public void insertNewGroups(Vector<GroupItem> newInfo) {
		open();
		portalDB.delete("groups", null, null);
		for (int i = 0; i < newInfo.size(); ++i) {
			ContentValues cv = new ContentValues();
			cv.put("id", newInfo.get(i)._GroupId);
			cv.put("title", newInfo.get(i)._Title);
			cv.put("icon", newInfo.get(i)._Icon);
			cv.put("sectionId", newInfo.get(i)._SectionId);
			cv.put("parentId", newInfo.get(i)._ParentId);
			portalDB.insert("groups", null, cv);
		}
		closeDB();
	}

	/**
	 * The shared GroupItem list is replaced only when groups were found, but
	 * MobileSettings.groupItems is set even when the list is empty.
	 */
	public void readGroups() {
		Vector<GroupItem> grps = this.fetchGroupsListItems();
		if (grps != null && grps.size() > 0) {
			GroupItem.setList(grps);
		}
		MobileSettings.getInstance().groupItems = grps;
	}

	/**
	 * Builds ListViewItems sorted by the raw stored description, so entries holding @-keys sort by
	 * key rather than by their translated text.
	 */
	public Vector getServicesList() {

		open();
		String query = "SELECT description,serverId FROM services order by description";
		Cursor c = portalDB.rawQuery(query, null);
		Vector t = new Vector();

		String name;
		int id;
		int i = 0;
		while (c.moveToNext()) {

			name = getLanguageText(c.getString(0));
			id = SamaUtils.toInt32(c.getString(1));

			ListViewItem e = new ListViewItem(id, name);
			t.add(e);
			++i;
		}
		c.close();
		closeDB();

		return t;
	}

	// Texts starting with "@" are language keys
	private String getLanguageText(String text) {
		if (text == null)
			return text;
		// The check runs before trim, so a text with leading spaces before the @ is returned
		// unchanged; keys are trimmed and have carets removed before lookup.
		if (text.startsWith("@")) {
			return LanguageManager.getInstance().getKeyValue(text.trim().replace("^", ""));
		}
		return text;

	}

	/**
	 * Deletes every services row with this serverId, including duplicates.
	 */
	public void deleteRow(int serverId) {
		open();
		String where = "serverId = " + serverId;
		portalDB.delete("services", where, null);
		closeDB();
	}

	/**
	 * Uses the same ordering as getServicesList, so the two lists line up position by position as
	 * long as the table is unchanged between the calls.
	 */
	public LinkedList<Integer> getServicesIdList() {
		open();
		LinkedList<Integer> tmp = new LinkedList<Integer>();
		String query = "SELECT serverId FROM services order by description";
		Cursor c = portalDB.rawQuery(query, null);
		while (c.moveToNext()) {
			tmp.add(c.getInt(0));

		}
		c.close();
		closeDB();
		return tmp;
	}

	/**
	 * Same as insertNewServices, but it also stores base64Icon.
	 */
	public void saveNewServices(int serverId, int showPlace, int contentType,
			String description, int type, String info, String dataContent,
			String page, String workflowContent, String version,
			byte[] dataSContent, int dataSLen, boolean hasIcon, String base64Icon) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("serverId", serverId);
		cv.put("showPlace", showPlace);
		cv.put("contentType", contentType);
		cv.put("description", description);
		cv.put("type", type);
		cv.put("info", info);
		cv.put("dataContent", dataContent);
		cv.put("pageContent", page);
		cv.put("workflowContent", workflowContent);
		cv.put("version", version);
		cv.put("dataSContent", dataSContent);
		cv.put("dataSLen", dataSLen);
		cv.put("hasIcon", hasIcon ? 1 : 0);
		cv.put("base64Icon", base64Icon);
		// ---insert a record into the database
		portalDB.insert("services", null, cv);
		closeDB();
	}

	/**
	 * Unlike updateServices, this leaves serverId out of the values, so only the other columns of
	 * the matched rows change; it also writes base64Icon.
	 */
	public void updateNewServices(int serverId, int showPlace, int contentType,
			String description, int type, String info, String dataContent,
			String page, String workflow, String version, byte[] dataSContent,
			int dataSLen, boolean hasIcon, String base64Icon) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("showPlace", showPlace);
		cv.put("contentType", contentType);
		cv.put("description", description);
		cv.put("type", type);
		cv.put("info", info);
		cv.put("dataContent", dataContent);
		cv.put("pageContent", page);
		cv.put("workflowContent", workflow);
		cv.put("version", version);
		cv.put("dataSContent", dataSContent);
		cv.put("dataSLen", dataSLen);
		cv.put("hasIcon", hasIcon ? 1 : 0);
		cv.put("base64Icon", base64Icon);

		portalDB.update("services", cv, " serverId = "
				+ serverId + " ", null);
		closeDB();
	}

	/**
	 * Returns null when no row matches. Otherwise the fields come by position, as in
	 * fetchServicesListItems, and the placeholder serverId of -1 is overwritten by the row's
	 * value.
	 */
	public MobileServiceItem getServiceItem(int serverId) {
		String query = "SELECT * FROM services WHERE serverId = " + serverId;
		MobileServiceItem ty2 = new MobileServiceItem(0);
		ty2.serverId = -1;
		open();
		Cursor cursor = portalDB.rawQuery(query, null);

		if (cursor.getCount() == 0)
			ty2 = null;

		else {
			while (cursor.moveToNext()) {
				ty2.version = cursor.getString(0);
				ty2.workflowContent = cursor.getString(1);
				ty2.pageContent = cursor.getString(2);
				ty2.dataCPath = cursor.getString(3);
				ty2.contentType = cursor.getInt(4);
				ty2.serverId = cursor.getInt(5);
				ty2.info = cursor.getString(6);
				ty2.type = SamaUtils.toInt32(cursor.getString(7));
				ty2.description = cursor.getString(8);
				ty2.showPlace = SamaUtils.toInt32(cursor.getString(9));
				ty2.id = cursor.getInt(10);
				ty2.dataSContent = cursor.getBlob(11);
				ty2.dataSLen = cursor.getInt(12);
				ty2.hasIcon = cursor.getInt(13) != 0;
				ty2.base64Icon = cursor.getString(14);
			}
		}

		cursor.close();
		closeDB();

		return ty2;
	}

	/**
	 * Checks the groups table, not services: a show place exists when some group has that id.
	 */
	public boolean existsShowPlace(int showPlace) {
		open();
		Cursor cursor = portalDB.rawQuery("SELECT * FROM groups where id="
				+ showPlace, null);
		boolean existed = false;
		if (cursor.moveToNext()) {
			existed = true;
		}
		cursor.close();
		closeDB();
		return existed;
	}

}

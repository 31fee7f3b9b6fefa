/*
 * Keeps named byte blobs in a single SQLite table behind one shared instance. The constructor gets
 * a writable database from the helper and creates the table when a count query on it throws.
 * Saving replaces any rows with the same name by deleting them and then inserting a new row.
 * Loading returns the blob of the first row with that name, and loadTableAsStream wraps it in a
 * DataInputStream for record-style reads.
 */
package sama.framework.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import sama.framework.app.AppViewer;

public class ExirAndroidDataSource {
	public static String DATABASE_NAME = "sabaDB";
	public static final String DB_TABLE = "sabaTable";
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_CREATE = "CREATE TABLE " + DB_TABLE
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
			+ " value BLOB NOT NULL);";
	private SQLiteDatabase db;
	/**
	 * This field is set before the constructor body runs, so AppViewer.firstActivity is read when
	 * the first instance is built.
	 */
	private DatabaseHelper dbHelper = new DatabaseHelper(
			AppViewer.firstActivity, DATABASE_NAME, DATABASE_VERSION);
	private static ExirAndroidDataSource instance = null;

	/**
	 * Builds the instance on the first call; later calls return it, so every caller shares one
	 * database handle.
	 */
	public static ExirAndroidDataSource getInstance() {
		if (instance == null) {
			instance = new ExirAndroidDataSource();
		}
		return instance;
	}

	public ExirAndroidDataSource() {
		db = dbHelper.getWritableDatabase();
		createMainTable();
	}

	public void close() {
		dbHelper.close();
	}

	public void createMainTable() {
		String cmd = "SELECT COUNT(*) FROM " + DB_TABLE;
		try {
			// fails if the table doesn't exist yet
			db.rawQuery(cmd, null);
		} catch (Exception e) {
			db.execSQL(DATABASE_CREATE);
		}
	}

	/**
	 * Deleting first keeps at most one row per name. If the delete throws, the error is printed
	 * and the insert is still tried. SQLite insert returns -1 on failure, so the result is true
	 * only for a real row id.
	 */
	public boolean saveSabaTable(String name, byte[] value) {
		try {
			String[] where_parameter = { name };
			db.delete(DB_TABLE, "name = ?", where_parameter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ContentValues values = createContentValues(name, value);
		return db.insert(DB_TABLE, null, values) > 0;
	}

	public boolean deleteSabaTable(long rowId) {
		return db.delete(DB_TABLE, "_id =" + rowId, null) > 0;
	}

	/**
	 * The cursor is moved to its first row so callers can read columns directly; with no match,
	 * moveToFirst returns false and reads fail.
	 */
	public Cursor fetchRow(long rowId) throws SQLException {
		Cursor mCursor = db.query(true, DB_TABLE, new String[] { "_id",
				"name", "value" }, "_id=" + rowId, null,
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public byte[] loadSabaTable(String tableName) {

		String[] where_parameter = { tableName };
		String cmd = "SELECT * FROM " + DB_TABLE + " WHERE name = ?";
		try {
			Cursor cr = db.rawQuery(cmd, where_parameter);
			if (cr != null) {
				cr.moveToFirst();
			}
			if (cr != null) {
				// SELECT * returns columns in table order (_id, name, value), so index 2 is the
				// blob. With no matching row, getBlob throws, the error is printed and null is
				// returned.
				return cr.getBlob(2);
			}
		} catch (Exception ex) {
			System.out
					.println(">>> First load error ExirAndroidDataSource line 118 : "
							+ ex.getMessage());
		}
		return null;
	}

	private ContentValues createContentValues(String name, byte[] stream) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", stream);
		return values;
	}

	public DataInputStream loadTableAsStream(String storeName) {
		byte[] b = loadSabaTable(storeName);
		if (b != null) {
			return new DataInputStream(new ByteArrayInputStream(b));

		} else {
			return null;
		}
	}

	public void dropAsName(String dsName) {
		String[] where_parameter = { dsName };
		db.delete(DB_TABLE, "name = ?", where_parameter);
	}
}

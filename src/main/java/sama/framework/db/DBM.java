package sama.framework.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import sama.framework.app.AppViewer;
import sama.framework.utils.SamaUtils;

public class DBM {

	protected SQLiteDatabase portalDB;
	protected String databasePath; // Absolute Path , Includes file + extension
	protected String globalDatabasePath; // Database Path
	protected String databaseName; // Database name

	private final static String SQLITE_EXTENTION = ".s";

	/**
	 * opens the database at databasePath for read/write, creating it if needed
	 * 
	 * @return null if can't access
	 */
	public DBM open() {
		return open(this.databasePath);
	}

	/**
	 * opens the database at the given path for read/write, creating it if needed
	 * 
	 * @return null if can't access
	 */
	public DBM open(String pathOfDB) {
		try {
			// If the given path lacks ".s" but a file with ".s" appended exists, that file is
			// opened instead. Otherwise the path is used as given, so a bare path with no matching
			// file creates a new database at the bare path.
			if (!pathOfDB.endsWith(SQLITE_EXTENTION))// Be sure extension is .s
				if (SamaUtils.absoluteFileExist(AppViewer.getContext(), pathOfDB + SQLITE_EXTENTION))
					pathOfDB += SQLITE_EXTENTION;

			// CREATE_IF_NECESSARY opens read/write and creates the file when it is absent.
			portalDB = SQLiteDatabase.openDatabase(pathOfDB, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null path, is only logged. The caller gets null and
			// portalDB keeps its previous handle.
			return null;
		}

		return this;
	}

	/**
	 * close active database
	 */
	public void closeDB() {
		portalDB.close();
	}

	/**
	 * @return weather database is open or not;
	 */
	public boolean isOpen() {
		return portalDB.isOpen();
	}

	/**
	 * Open and select item from database depending on the parameters
	 * 
	 * @param fields
	 * @param tablename
	 * @param where
	 * @return cursor of selected elements
	 */
	public Cursor select(String fields, String tablename, String where) {
		return select(fields, tablename, where, "");
	}

	/**
	 * Open and select item from database depending on the parameters
	 * 
	 * @param fields
	 *           , fields to select
	 * @param tablename
	 * @param where
	 * @param limit
	 * @return cursor of selected elements
	 */
	public Cursor select(String fields, String tablename, String where, String limit) {
		// Reopens lazily only when there is no handle or it was closed; an open handle is reused.
		if (portalDB == null || !portalDB.isOpen())
			open();
		return selectOpened(fields, tablename, where, limit);
	}

	/**
	 * select item from database depending on the parameters
	 * 
	 * @param fields
	 *           fields to select
	 * @param tablename
	 * @param where
	 * @param limit
	 * @return cursor of selected elements
	 */
	public Cursor selectOpened(String fields, String tablename, String where, String limit) {
		// Fields, table, where and limit are joined as raw SQL text with no bound arguments, and
		// null or empty parts are left out.
		StringBuilder query = new StringBuilder("SELECT ");

		// append fields to be selected
		if (fields != null && fields.length() > 0)
			query.append(fields + " ");

		// append table name
		query.append(" FROM " + tablename);

		// append where
		if (where != null && where.length() > 0)
			query.append(" WHERE " + where);

		// append limit
		if (limit != null && limit.length() > 0)
			query.append(" LIMIT " + limit);

		return portalDB.rawQuery(query.toString(), null);
	}

	/**
	 * executes a sql statement. return value not include
	 * 
	 * @param statement
	 */
	public void executeScalar(String statement) {
		// Always opens before and closes after, so portalDB is closed when this returns and the
		// next select reopens it.
		open();
		portalDB.execSQL(statement);
		closeDB();
	}
}

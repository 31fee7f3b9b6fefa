/*
 * Stores data-source rows in SQLite files on Android. The no-argument constructor only fills in
 * the default folder. The module constructor resolves the global and per-module database paths,
 * copying bundled asset files to storage when they exist. Each operation opens a database through
 * openDbPath, runs a query built from the data source's fields, and closes it again. An empty path
 * means the module database, "global" means the global one, and any other path gets ".s" appended.
 * Values are placed in SQL text through escapeSql, field names are filtered by fieldIsValid, and
 * column 0 of every result holds the row id.
 */
package exir.datasourceManager;

import android.content.ContentValues;
import android.database.Cursor;

import exir.module.ModuleItem;
import exir.utils.ExirDebugger;

import sama.framework.db.DBM;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class ExirAndroidSqliteManager extends DBM
{
	/**
	 * This static folder is shared by all instances and is filled only when null or empty. The
	 * module constructor does not call initialize, so it depends on the folder already being set.
	 */
	public static String _DefaultDataBaseFolder = null;
	private static final String SQLITE_EXTENTION = ".s";
	
	/**
	 * When true, asset lookup and copying are skipped and the paths point straight into the
	 * default folder.
	 */
	public static boolean consoleDebug = false;
	
	public ExirAndroidSqliteManager() 
	{
		initialize();
	}
	
	private void initialize() 
	{
		if(_DefaultDataBaseFolder==null || _DefaultDataBaseFolder.length()==0)
		{
			_DefaultDataBaseFolder = SamaUtils.getDataStorageDefaultPath(SamaUtils.SAMA_DOWNLOADS_PATH);
		}
	}
	
	public ExirAndroidSqliteManager(ModuleItem module)
	{
		releaseGlobalDataBasePath();
		releaseDataBasePath(module);
	}
	
	public String releaseGlobalDataBasePath()
	{
		String dbPath = "";
		if (SamaUtils.isSqlited())
		{
			// The result is the folder followed by "global.x.s".
			dbPath = _DefaultDataBaseFolder + "global.x" + SQLITE_EXTENTION;
			if(!consoleDebug)
			{
				// Copy the bundled database out of the assets on first use
				if(SamaUtils.fileIsInAssets("global.x",ImageUtils._AssetManager))
				{
					String temp = "global.x";
					
					ExirDebugger.println("temp : "+temp+" : "+dbPath);
					SamaUtils.copyFromAssetsIfNotExists(ImageUtils._AssetManager, temp, dbPath);
				}
				else
				{
					// Without a bundled asset, the path falls back to the bare name "global.x"
					// with no extension, and openDbPath("global") opens it unchanged.
					dbPath = "global.x";				
				}
			}
			else
			{
				dbPath = _DefaultDataBaseFolder + "global.x" + SQLITE_EXTENTION;
			}
			// The global path is set only when isSqlited holds; otherwise the method returns ""
			// and leaves globalDatabasePath as it was.
			setGlobalDatabasePath(dbPath);
		}
		return dbPath;
	}
	

	private void setGlobalDatabasePath(String dbPath)
	{
		globalDatabasePath = dbPath;
	}

	public String releaseDataBasePath(ModuleItem module)
	{
		String dbPath = "";
		if (SamaUtils.isSqlited())
		{
			// For serverId 7 this gives the folder followed by "Database7.x.s".
			dbPath = _DefaultDataBaseFolder + "Database" + module.serverId + ".x" + SQLITE_EXTENTION;
			if(!consoleDebug)
			{
				
				if(SamaUtils.fileIsInAssets(module.getDataCPath(), ImageUtils._AssetManager))
				{
					// The existence check uses the full data path, but the copy source drops its
					// first character and adds ".s".
					SamaUtils.copyFromAssetsIfNotExists(ImageUtils._AssetManager, module.getDataCPath().substring(1) + SQLITE_EXTENTION , dbPath);
				}
				else
				{
					// This fallback path has no ".s"; openDbPath appends it to databasePath the
					// first time it is opened.
					dbPath = module.getDataCPath().substring(1);
				}
			}
			else
			{
				// For serverId 7 this gives the folder followed by "s/s7/d7.x.s".
				dbPath = _DefaultDataBaseFolder + "s/s" + module.serverId + "/d" + module.serverId + ".x" + SQLITE_EXTENTION;
			}
			setDatabasePath(dbPath);
		}
		return dbPath;
	}

	public void setDatabasePath(String dbPath)
	{
		databasePath = dbPath;
	}
	
	public ExirDataSource selectAsSampleId(ExirDataSource crudeData,int sampleId,ExirDataSourceManager dataSourceManager,String sdcardPath)
	{
		ExirDataSource resultDataSource = new ExirDataSource(crudeData, dataSourceManager);
		openDbPath(sdcardPath);
		Cursor cr = selectOpened(crudeData.getFieldsAsSqlString(), crudeData.getName() , "id="+sampleId, "");
		// Only the first matching row is read; with no match the returned data source has no rows.
		if (cr.moveToNext())
		{
			ExirDataSourceRow dr = selectRowFromCursor(crudeData, resultDataSource, cr);
			resultDataSource.insertRowById(sampleId, dr);
		}
		cr.close();
		closeDB();
		return resultDataSource;
	}

	private ExirDataSourceRow selectRowFromCursor(ExirDataSource crudeData,ExirDataSource resultDataSource,Cursor cr)
	{
		// Field i is read from cursor column i+1, so a three-field source reads columns 1 to 3.
		int fieldCount = crudeData.getFieldCount();
		String[] values = new String[fieldCount];
		ExirDataSourceRow dr = new ExirDataSourceRow(resultDataSource);
		// Column 0 is the id, the field values follow it
		for (int i = 1; i < fieldCount+1; i++)
		{
			values[i-1] = cr.getString(i);
		}

		dr.setValues(values);
		return dr;
	}
	
	
	public ExirDataSource selectAsSampleRow(ExirDataSource crudeData,ExirDataSourceNameValue[] sampleRow,ExirDataSourceManager dataSourceManager,String sdcardPath)
	{
		openDbPath(sdcardPath);
		StringBuffer where = new StringBuffer(); 

		if(sampleRow!=null && sampleRow.length>0)
		{
			for (int i = 0; i < sampleRow.length; i++)
			{
				if(ExirDataSource.fieldIsValid(sampleRow[i].fieldName))
				{
					// A value starting or ending with % becomes a LIKE match; null values add no
					// filter at all.
					if(sampleRow[i].value != null && (sampleRow[i].value.startsWith("%") || sampleRow[i].value.endsWith("%")) )
					{
						where.append(" AND "+sampleRow[i].fieldName+" like '"+escapeSql(sampleRow[i].value)+"'" );							
					}
					else if (sampleRow[i].value != null)
					{
						where.append(" AND "+sampleRow[i].fieldName+"='"+escapeSql(sampleRow[i].value)+"'" );	
					}
				}
			}
			
		}

		String whereClose = "";
		if(where.length()>0)	
		{
			// Removes the leading " AND" (4 characters), so " AND a='1' AND b='2'" becomes " a='1'
			// AND b='2'". With no filters the where clause stays empty and every row is selected.
			whereClose = StringUtils.substring(where, 4);
		}
		Cursor cr = selectOpened(crudeData.getFieldsAsSqlString(), crudeData.getName() , whereClose, "");

		ExirDataSource resultDataSource = new ExirDataSource(crudeData, dataSourceManager);

		while (cr.moveToNext())
		{
			ExirDataSourceRow row = selectRowFromCursor(crudeData, resultDataSource, cr);
			int id = cr.getInt(0);
			resultDataSource.insertRowById(id, row);
		}
		cr.close();
		closeDB();
		return resultDataSource;
	}
	
	
	public void insert(ExirDataSource dataSource,ExirDataSourceNameValue[] row,String sdcardPath)
	{
		// Exceptions from the insert are printed and swallowed, and the database is closed either
		// way.
		ContentValues cv = getInsertContentValues(row);
		
		openDbPath(sdcardPath);
		try
		{
			String name = dataSource.getName();
			
			portalDB.insert(name, null, cv);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		closeDB();
	}

	private ContentValues getInsertContentValues(ExirDataSourceNameValue[] row)
	{
		ContentValues cv = new ContentValues();
		for (int i = 0; i < row.length; i++)
		{
			if(ExirDataSource.fieldIsValid(row[i].fieldName))
			{
				cv.put(row[i].fieldName, row[i].value);			
			}
		}
		return cv;
	}
	
	public void deleteRow(ExirDataSource baseDataSource,int id,String sdcardPath)
	{
		openDbPath(sdcardPath);
		// The int id goes straight into the SQL text without quoting.
		portalDB.execSQL("DELETE FROM "+baseDataSource.getName() +" WHERE id = "+id);
		closeDB();
	}

	public void update(ExirDataSource baseDataSource,ExirDataSourceRow row,String sdcardPath)
	{
		StringBuffer sb = getUpdateScript(baseDataSource, row);
		openDbPath(sdcardPath);
		portalDB.execSQL(sb.toString());
		closeDB();
	}

	private StringBuffer getUpdateScript(ExirDataSource baseDataSource,ExirDataSourceRow row)
	{
		// Only fields with a non-null value and a valid name are set. substring(1) drops the first
		// comma, so a and b give "a='x',b='y'".
		StringBuffer sb = new StringBuffer("UPDATE  "+baseDataSource.getName()+" SET " );
		ExirDataSourceField field;

		StringBuffer sbFields = new StringBuffer(); 		
		for (int index = 0; index < baseDataSource.getFieldCount(); index++)
		{
			field = baseDataSource.getField(index);
			if(row.getFieldValue(index) != null && ExirDataSource.fieldIsValid(field.name))
			{
				sbFields.append(","+field.name+"='"+escapeSql(row.getFieldValue(index))+"'");
			}
		}
		sb.append(StringUtils.substring(sbFields, 1));
		sb.append(" WHERE id = "+row.getRowId());
		
		return sb;
	}

	private void openDbPath(String sdcardPath)
	{
		if (sdcardPath != null && sdcardPath.length() > 0)
		{
			if (sdcardPath.equals("global") )
			{
				open(globalDatabasePath);
			}
			else
			{
				open(sdcardPath + SQLITE_EXTENTION);				
			}
		}
		else
		{
			// The ".s" is appended to the field itself, so it is added only once.
			if(databasePath.endsWith(SQLITE_EXTENTION) == false)
			{
				databasePath += SQLITE_EXTENTION;
			}
			open();
		}
	}
	
	void createTable(ExirDataSource dataSource)
	{
		ExirDataSourceField field;
		// The table gets an autoincrement id column first, then one column per field: TEXT for
		// string fields and INTEGER for the rest.
		StringBuffer sb = new StringBuffer("CREATE TABLE IF NOT EXISTS \""+dataSource.getName() +"\" (\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE,");			
		
		StringBuffer sbFields = new StringBuffer(); 
		for (int i = 0; i < dataSource.getFieldCount(); i++)
		{
			field = dataSource.getField(i); 
			sbFields.append(",\""+field.name+"\"");
			if (field.isStringType())
			{
				sbFields.append(" TEXT ");
			}
			else
			{
				sbFields.append(" INTEGER ");				
			}
		}
		
		sb.append(StringUtils.substring(sbFields, 1));

		sb.append(")");
		executeScalar(sb.toString());
	}
	

	public void saveDataSource(ExirDataSource ds)
	{
		// Every row of ds is inserted into the database named by ds.sdcardPath before a single
		// close.
		openDbPath(ds.sdcardPath);
		
		ExirDataSourceRow row;
		
		for (int i = 0; i < ds.getRowsCount(); i++)
		{
			row = ds.getRowByIndex(i);
			// execSQL runs a single statement, so each row is inserted on its own
			portalDB.execSQL(getInsertScript(ds, row).toString());
		}
		
		closeDB();
	}

	public StringBuffer getInsertScript(ExirDataSource baseDataSource,ExirDataSourceRow row)
	{
		// With fields a and b holding "x" and null, the result is INSERT INTO  T(a) VALUES ('x').
		StringBuffer sb = new StringBuffer("INSERT INTO  "+baseDataSource.getName()+"(");
		ExirDataSourceField field;

		StringBuffer sbFields = new StringBuffer(); 
		StringBuffer sbValues = new StringBuffer(); 
		for (int index = 0; index < baseDataSource.getFieldCount(); index++)
		{
			field = baseDataSource.getField(index); 
			if(row.getFieldValue(index) != null && ExirDataSource.fieldIsValid(field.name))
			{
				sbFields.append(","+field.name);
				sbValues.append(",'"+escapeSql(row.getFieldValue(index))+"'");
			}
		}

		sb.append(StringUtils.substring(sbFields, 1));
		sb.append(") VALUES (" + 
				StringUtils.substring(sbValues, 1)
				+")");
		
		return sb;
	}

	public void insert(ExirDataSource dataSource,ExirDataSourceRow row,String sdcardPath)
	{
		// Unlike the ContentValues insert, this one builds SQL text; a failure is printed and the
		// database still closes.
		StringBuffer scr = getInsertScript(dataSource,row);
		
		openDbPath(sdcardPath);
		try
		{
			portalDB.execSQL(scr.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		closeDB();
	}

	public void executeScalar(String query,String sdcardPath)
	{
		openDbPath(sdcardPath);
		portalDB.execSQL(query);
		closeDB();
	}

	public void deleteRows(ExirDataSource baseDataSource,String sdcardPath,int maximumDeletePhisicalCount)
	{
		String dbName = baseDataSource.getName();
		openDbPath(sdcardPath);
		for (int i = 0; i < baseDataSource.getRowsCount(); i++)
		{
			ExirDataSourceRow row = baseDataSource.getRowByIndex(i);
			// Same as saveDataSource: one statement per execSQL call
			portalDB.execSQL("DELETE FROM " +dbName +" WHERE id = "+row.getRowId());
		}
		
		closeDB();

	}

	public String selectSettingValue(String key)
	{
		String val = "";
		openDbPath("global");
		// The value is read from the setting table of the global database. If several rows match,
		// the last one wins; if none match, "" is returned.
		Cursor cr = selectOpened("value", "setting", "key='"+escapeSql(key)+"'", "");
		while (cr.moveToNext())
		{
			val = cr.getString(0);
		}
		cr.close();
		closeDB();
		return val;
	}	

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(Object value)
	{
		// A null value becomes the text "null", and it's becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}
}

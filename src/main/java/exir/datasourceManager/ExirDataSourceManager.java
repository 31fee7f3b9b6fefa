/*
 * Reads table schemas from a binary database image and keeps them by name, then runs script
 * commands given as XmlNode elements: select, insert, update, delete, row count, row pick and
 * field read. The image can come from in-memory bytes, a file on the card, an Android asset, or a
 * class resource. Each data command picks a path. On Android with SamaUtils.isSqlited() it works
 * through _AndroidSqliteManager. Otherwise it reads rows from the stream itself, in full or by
 * index offsets from the module's index manager. Names starting with '$' are resolved through the
 * command runner's variables. load or loadAllAndFields must run before any lookup, because they
 * build dataSources and fix which stream later row reads use.
 */
package exir.datasourceManager;

import exir.commandRunner.ExirCommandRunner;
import exir.generic.ExirGeneric;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirVariableValue;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.Application;
import sama.framework.graphics.ImageUtils;
import sama.framework.io.File;
import sama.framework.io.FileInputStream;
import sama.framework.utils.IO;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class ExirDataSourceManager {

	/**
	 * Keyed by the data-source name read from the stream header. initDataSources rebuilds it,
	 * while reads from card files add or replace single entries.
	 */
	private Hashtable dataSources;// all dataSources exists in database
	private Hashtable xmlDataSources;
	/**
	 * Path of the default database image. getPath drops its first character on Android, and load
	 * sets it to "".
	 */
	private String databaseFilePath;
	/**
	 * When non-null, getIs reads rows from these bytes instead of any file. load sets it and
	 * loadAllAndFields clears it.
	 */
	private byte[] dataSContent;
	/**
	 * Prefix passed to every ExirDataSource created later from card files, so those match the ones
	 * from the first load.
	 */
	private String namePrefix;
	public final ModuleItem _Module;
	/**
	 * Used only on the SQLite path, for table creation and row writes.
	 */
	public final ExirAndroidSqliteManager _AndroidSqliteManager;

	public ExirDataSourceManager(ModuleItem module, ExirAndroidSqliteManager androidSqlite) {
		_Module = module;
		_AndroidSqliteManager = androidSqlite;
	}

	/**
	 * Sets namePrefix before loading so that later card reads, which use the field, get the same
	 * prefix as the initial load.
	 */
	public static ExirDataSourceManager createInstance(String databaseFilePath, String namePrefix, ModuleItem module) {

		ExirDataSourceManager instance = null;
		instance = new ExirDataSourceManager(module, new ExirAndroidSqliteManager(module));
		instance.namePrefix = namePrefix;
		instance.loadAllAndFields(databaseFilePath, namePrefix);
		return instance;
	}

	/**
	 * An empty name throws StringIndexOutOfBoundsException, since charAt(0) has nothing to read.
	 */
	public static boolean nameIsValue(String name) {
		return name.charAt(0) == '$';
	}

	/**
	 * After this, getIs serves every later row read from these bytes. If the content is null,
	 * dataSources keeps whatever it held before.
	 */
	public void load(byte[] dataSContent, String namePrefix) {
		this.dataSContent = dataSContent;
		databaseFilePath = "";
		if (dataSContent != null) {
			try {
				ByteArrayInputStream bis = new ByteArrayInputStream(dataSContent);
				initDataSources(bis, namePrefix);
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A path starting with "!" is opened as a plain file without the mark, so "!/sdcard/db.bin"
	 * opens "/sdcard/db.bin". Any other path passes "", which makes getInputStream fall back to
	 * getPath (asset or class resource). Errors are printed and dropped, which can leave
	 * dataSources partly filled.
	 */
	public void loadAllAndFields(String databaseFilePath, String namePrefix) {
		this.databaseFilePath = databaseFilePath;
		this.dataSContent = null;
		try {
			String path = "";
			if (databaseFilePath.startsWith("!")) {
				path = databaseFilePath.substring(1);
			}
			InputStream is = getInputStream(path);
			initDataSources(is, namePrefix);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * On Android "/data.db" becomes "data.db" for the asset manager. Other platforms keep the
	 * leading slash that getResourceAsStream needs for an absolute resource.
	 */
	private String getPath() {
		if (Application.isAndroid) {
			return databaseFilePath.substring(1);
		} else {
			return databaseFilePath;
		}
	}

	/**
	 * Starts from an empty table, so a full load forgets all earlier sources. Card reads call
	 * initDataSourcesAsStream directly and merge instead.
	 */
	protected void initDataSources(InputStream is, String namePrefix) {
		dataSources = new Hashtable();
		initDataSourcesAsStream(is, namePrefix);
	}

	/**
	 * Layout: an int source count, then per source a name string, a virtual flag, a long byte
	 * length of its row block, the field list, and then the row block. Only headers are kept here
	 * and row blocks are skipped, since readRows reads them later. Same-named entries are
	 * overwritten, and the stream is closed at the end.
	 */
	private void initDataSourcesAsStream(InputStream is, String namePrefix) {
		try {
			DataInputStream dis = new DataInputStream(is);
			int count = IO.readInt(dis);
			for (int i = 0; i < count; i++) {
				String dataSourceName = IO.readString(dis).toString();
				boolean isVirtual = IO.readBoolean(dis);
				long dataRowLen =IO.readLong(dis);

				ExirDataSource dataSourceObj = new ExirDataSource(dataSourceName, !isVirtual, dataRowLen, namePrefix, this);
				// Under SQLite, a database that is not among the assets is stored as each source's
				// card path, so later SQLite calls go to that file.
				if (SamaUtils.isSqlited() && !SamaUtils.fileIsInAssets(databaseFilePath, ImageUtils._AssetManager))
					dataSourceObj.sdcardPath = databaseFilePath;
				dataSources.put(dataSourceName, dataSourceObj);

				// The field list must be consumed before the skip, because dataRowLen counts only
				// the bytes after it.
				initDataSourceFields(dataSourceObj, dis);

				if (SamaUtils.isSqlited()) {
					// The table is created after the fields are read so that it gets its columns.
					_AndroidSqliteManager.createTable(dataSourceObj);
				}
				// Moves past this source's row block to the next header.
				dis.skip(dataRowLen);
			}

			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each column is a type string and a name string, both with every '^' removed. The type is
	 * mapped by getWinTypeByString and the default value is always "". A count of zero or less
	 * reads nothing.
	 */
	private void initDataSourceFields(ExirDataSource dataSourceObj, DataInputStream dis) {

		try {
			int columnsCount = IO.readInt(dis);

			if (columnsCount > 0) {
				for (int i = 0; i < columnsCount; i++) {
					String sType = StringUtils.removeChar(IO.readString(dis).toString(), '^');
					int type = ExirDataSourceField.getWinTypeByString(sType);

					String dvs = "";
					
					String name = StringUtils.removeChar(IO.readString(dis).toString(), '^');
					String defaultValue = dvs;
					ExirDataSourceField dataSourceField = new ExirDataSourceField(name, type, defaultValue);

					// The column is read even when rejected, so the stream stays aligned for the
					// next column. Under SQLite, names failing fieldIsValid are not added.
					if (!SamaUtils.isSqlited() || ExirDataSource.fieldIsValid(name))
						dataSourceObj.addField(dataSourceField);
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For a '$' name whose variable has a null or empty string value, the variable's data source
	 * is returned directly. Otherwise that string becomes the real name. A known name with no card
	 * path gets its sdcardPath cleared. With a card path it is re-read from that file. An unknown
	 * name is loaded from the card when a path is given, else null. Any exception gives null.
	 */
	public ExirDataSource selectDataSourceByName(ExirGeneric commandRunner, String name, String sdcardPath) {
		try {
			if (nameIsValue(name)) {
				ExirVariableValue paramValue = commandRunner.getParamValue(name);
				String stringValue = paramValue.getStringValue();
				if (stringValue == null || stringValue.compareTo("") == 0)
					return paramValue.getDataSourceValue();
				else
						name = stringValue;
			}

			ExirDataSource source;
			if (tableExists(name)) {
				source = (ExirDataSource) dataSources.get(name);
				if (sdcardPath == null || sdcardPath.length()<=0)
					source.sdcardPath="";
				else{
				
					// Removing first means the entry afterwards can only come from the card file.
					// If that file lacks the name, get returns null, the sdcardPath assignment
					// throws, and the catch returns null.
					dataSources.remove(name);
					FileInputStream fis = new FileInputStream(new File(sdcardPath));
					// Reads the whole card file, so every source in it replaces its same-named
					// entry, not only this one.
					initDataSourcesAsStream(fis, namePrefix);
					source = (ExirDataSource) dataSources.get(name);
					source.sdcardPath = sdcardPath;
				}
			}
			else if(sdcardPath!=null && sdcardPath.length()>0){
				source = loadDataSourceFromCard(sdcardPath, name);
			}
			else 
			{
				source = null;
			}
			
			return source;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Merges all sources of the card file into dataSources and tags only the requested one with
	 * the path. Returns null if the file cannot be opened or lacks the name, since the
	 * NullPointerException is caught.
	 */
	private ExirDataSource loadDataSourceFromCard(String sdcardPath, String name) {
		try {

			FileInputStream fis = new FileInputStream(new File(sdcardPath));
			initDataSourcesAsStream(fis, namePrefix);
			ExirDataSource source = (ExirDataSource) dataSources.get(name);
			source.sdcardPath = sdcardPath;
			return source;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * True only when the name maps to a non-null entry. A null name makes Hashtable.get throw
	 * NullPointerException, which ends as false.
	 */
	private boolean tableExists(String name) {
		boolean result = false;
		try {
			ExirDataSource dataSourceObj = (ExirDataSource) dataSources.get(name);
			if (dataSourceObj != null)
				return true;
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	private XmlNode getXMLDataSource(String dataSourceName) {
		return (XmlNode) xmlDataSources.get(dataSourceName);
	}

	/**
	 * Walks the headers of the source's stream, taken from the bytes or a file via getIs, until
	 * the name matches exactly. It then fills the source with its stored rows and saves. If no
	 * header matches, the source is saved after the loop without new rows.
	 */
	public void initDefaultRows(ExirCommandRunner commandRunner, ExirDataSource dataSource) {
		String dsName = dataSource.getName();
		try {
			InputStream is = getIs(dataSource);
			DataInputStream dis = new DataInputStream(is);
			int count = IO.readInt(dis);
			for (int i = 0; i < count; i++) {
				String dataSourceName = IO.readString(dis).toString();
				boolean isVirtual = IO.readBoolean(dis);
				long dataRowLen =IO.readLong(dis);

				ExirDataSource dataSourceObj = new ExirDataSource(dataSourceName, !isVirtual, dataRowLen, dataSource.getNamePrefix(), this);
				initDataSourceFields(dataSourceObj, dis);
				if (dsName.compareTo(dataSourceName) == 0) {
					// The matched row block starts with its row count.
					int rowCount = IO.readInt(dis);


					// On the SQLite path the rows come from an unfiltered select on the table: an
					// XmlNode with only fromDataSourceName set and sampleId -1. The card path is
					// passed only when one is set.
					if (Application.isAndroid && SamaUtils.isSqlited()) {
						XmlNode xmlSelect = new XmlNode(1);
						xmlSelect.attributes.put("fromDataSourceName", dataSourceName);
						Enumeration en = selectDataSourceForAndroid(commandRunner, xmlSelect, dataSourceName, !SamaUtils.IsNullOrEmpty(dataSource.sdcardPath) ? dataSource.sdcardPath : null, -1).getEnumerator();
						while (en.hasMoreElements()) {
							ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
							dataSource.insertRow(row);
						}
					} else
						readRows(commandRunner, dataSource, dis, rowCount);

					dataSource.saveDataSource();
					return;
				}

				dis.skip(dataRowLen);
			}
			 dataSource.saveDataSource();
			dis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads rows one after another from the current stream position and numbers them from 1 on
	 * each call. A count of 3 gives ids 1, 2 and 3, and a later call starts at 1 again.
	 */
	private void readRows(ExirGeneric commandRunner, ExirDataSource dataSource, DataInputStream data,  int rowCount) {
		int id = 0;
		for (int row = 0; row < rowCount; row++) {
			ExirDataSourceNameValue[] preparedRow = convertFieldsToArray(commandRunner, dataSource, data);
			ExirDataSourceRow dRow = new ExirDataSourceRow(dataSource, preparedRow);
			id++;
			dataSource.insertRowById(id, dRow);
		}

	}

	/**
	 * The in-memory image wins. Otherwise the source's card path is used, or the default database
	 * when that path is empty.
	 */
	private InputStream getIs(ExirDataSource dataSource) throws IOException {
		return (dataSContent == null) ? getInputStream(dataSource.sdcardPath ) : new ByteArrayInputStream(dataSContent);
	}

	/**
	 * A non-empty path is opened as a file. Otherwise, on Android the asset at getPath() is tried
	 * first and then a plain file with that name. Elsewhere it is a class resource, which
	 * getResourceAsStream returns as null when absent.
	 */
	private InputStream getInputStream(String sdcardPath) throws IOException {
		InputStream is;
		if (sdcardPath != null && sdcardPath.length() > 0) {
			ExirDebugger.println("load data from '" + sdcardPath + "'");
			is = new FileInputStream(new File(sdcardPath));
		} else {
			String path = getPath();
			if (Application.isAndroid) {
				try {
					is = ImageUtils._AssetManager.open(path);
				} catch (Exception e) {
					is = new FileInputStream(new File(path));
				}
			} else
				is = getClass().getResourceAsStream(path);
		}
		return is;
	}

	/**
	 * Reads one stored row in schema order, keeping string, int and boolean values as text, so int
	 * 7 becomes "7" and true becomes "true". Any other type reads no bytes and stores "". A failed
	 * read is printed and leaves "" for that field.
	 */
	private ExirDataSourceNameValue[] convertFieldsToArray(ExirGeneric commandRunner, ExirDataSource dataSource, DataInputStream dis) {
		ExirDataSourceNameValue[] prepareRow = dataSource.createEmptyNameValueStructure();
		int fieldsCount = dataSource.getFieldCount();
		for (int j = 0; j < fieldsCount; j++) {
			ExirDataSourceField df = dataSource.getField(j);
			String name = df.name;
			String value = "";
			try {
				if (df.isStringType())
					value = IO.readString(dis).toString();
				else if (df.isIntegerType())
					value = String.valueOf(IO.readInt(dis));
				else if (df.isBooleanType())
					value = String.valueOf(IO.readBoolean(dis));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Places the value by field name, so the array follows the source's own field order.
			dataSource.prepareRowForStore(prepareRow, name, value);
		}

		return prepareRow;
	}

	/**
	 * Each child element supplies name and value attributes, both evaluated through the command
	 * runner. Fields that no child names keep what createEmptyNameValueStructure gave them.
	 */
	private ExirDataSourceNameValue[] convertFieldsToArray(ExirGeneric commandRunner, ExirDataSource dataSource, XmlNode xmlFields) {
		ExirDataSourceNameValue[] prepareRow = dataSource.createEmptyNameValueStructure();
		int fieldsCount = xmlFields.children.size();

		for (int j = 0; j < fieldsCount; j++) {
			XmlNode xmlField = (XmlNode) xmlFields.children.elementAt(j);
			String name = xmlField.getAttribute(commandRunner, "name");
			String value = xmlField.getAttribute(commandRunner, "value");
			dataSource.prepareRowForStore(prepareRow, name, value);
		}

		return prepareRow;
	}

	/**
	 * The selectedRowsDataSourceName attribute is read without evaluation and names a variable
	 * holding a selection. New values from the child elements are written to every selected row
	 * through the base source. Returns the number of selected rows, or 0 on any error.
	 */
	public int updateRowsFromXML(ExirCommandRunner commandRunner, XmlNode xmlUpdate) {
		int size = 0;
		try {
			String dataSourceName = xmlUpdate.getAttribute(null, "selectedRowsDataSourceName");
			ExirVariableValue toDataSource = commandRunner.getParamValue(dataSourceName);
			ExirDataSource dataSource = toDataSource.getDataSourceValue();
			if (dataSource == null)
				throw new Exception("datasource is null: " + dataSourceName);
			ExirDataSource baseDataSource = dataSource.getBaseDataSource();

			Vector result = dataSource.getAllRows();
			// The template is built on the base source so its indexes match the setFieldValue
			// positions used below.
			ExirDataSourceNameValue[] preparedRow = prepareSampleRowForUpdate(commandRunner, xmlUpdate, baseDataSource);
			size = result.size();

			if (Application.isAndroid && SamaUtils.isSqlited())
				updateAndroid(baseDataSource, result, preparedRow, size, xmlUpdate, commandRunner);
			else
				updateJ2me(baseDataSource, result, preparedRow, size);

		} catch (Exception e) {
			e.printStackTrace();
			size = 0;
		}
		return size;
	}

	/**
	 * Copies every non-null template value into each row by index. Rows with nothing to copy are
	 * skipped. The SQLite row is written only when the base source is storable.
	 */
	private void updateAndroid(ExirDataSource baseDataSource, Vector result, ExirDataSourceNameValue[] preparedRow, int size, XmlNode xmlUpdate, ExirCommandRunner commandRunner) {
		for (int resultIndex = 0; resultIndex < size; resultIndex++) {

			ExirDataSourceRow row = (ExirDataSourceRow) result.elementAt(resultIndex);
			boolean doUpdate = false;
			for (int j = 0; j < preparedRow.length; j++) {
				if (preparedRow[j].value != null) {
					row.setFieldValue(j, preparedRow[j].value);
					doUpdate = true;
				}
			}
			if (doUpdate) {
				baseDataSource.update(row);
				if (baseDataSource.isStorable())
					_AndroidSqliteManager.update(baseDataSource, row, baseDataSource.sdcardPath);
			}
		}

	}

	/**
	 * Autosave is off during the loop so the updates are stored by one save at the end, and then
	 * it is switched back on.
	 */
	private void updateJ2me(ExirDataSource baseDataSource, Vector result, ExirDataSourceNameValue[] preparedRow, int size) {
		baseDataSource.setAutoSave(false);
		for (int resultIndex = 0; resultIndex < size; resultIndex++) {

			ExirDataSourceRow row = (ExirDataSourceRow) result.elementAt(resultIndex);
			boolean doUpdate = false;
			for (int j = 0; j < preparedRow.length; j++) {
				if (preparedRow[j].value != null) {
					row.setFieldValue(j, preparedRow[j].value);
					doUpdate = true;
				}
			}
			if (doUpdate)
				baseDataSource.update(row);
		}

		baseDataSource.saveDataSource();
		baseDataSource.setAutoSave(true);
	}

	/**
	 * Each child's name is matched to the first field with that name. Unknown names are ignored,
	 * and a later child with the same name overwrites an earlier one. Only fields left non-null
	 * are written by the update loops.
	 */
	private ExirDataSourceNameValue[] prepareSampleRowForUpdate(ExirCommandRunner commandRunner, XmlNode xmlUpdate, ExirDataSource dataSource) {
		ExirDataSourceNameValue[] preparedRow = dataSource.createEmptyNameValueStructure();
		int count = xmlUpdate.children.size();
		for (int i = 0; i < count; i++) {
			XmlNode xmlTable = (XmlNode) xmlUpdate.children.elementAt(i);
			String fieldName = xmlTable.getAttribute(commandRunner, "name");
			String fieldValue = xmlTable.getAttribute(commandRunner, "value");

			for (int j = 0; j < preparedRow.length; j++) {
				if (preparedRow[j].fieldName.compareTo(fieldName) == 0) {
					preparedRow[j].value = fieldValue;
					break;
				}
			}
		}

		return preparedRow;
	}

	/**
	 * fromDataSourceName is read raw, while sampleId and sdcardPath are evaluated through the
	 * command runner.
	 */
	public ExirVariableValue selectRowsFromDataSource(ExirGeneric commandRunner, XmlNode xmlSelect) {
		String fromDataSourceName = xmlSelect.getAttribute(null, "fromDataSourceName");
		String sampleIdAttribute = xmlSelect.getAttribute(commandRunner, "sampleId");

		String sdcardPath = xmlSelect.getAttribute(commandRunner, "sdcardPath");
		ExirDebugger.println("fromDataSourceName : " + fromDataSourceName);

		ExirVariableValue ev = selectRowsFromDataSource(commandRunner, xmlSelect, fromDataSourceName, sampleIdAttribute, sdcardPath);
		return ev;
	}

	/**
	 * A missing sampleId becomes -1, and a non-numeric one throws NumberFormatException. The
	 * chosen data source is wrapped in a new variable value for the script.
	 */
	public ExirVariableValue selectRowsFromDataSource(ExirGeneric commandRunner, XmlNode xmlSelect, String fromDataSourceName, String sampleIdAttribute, String sdcardPath) {

		int sampleId;
		if (sampleIdAttribute != null) {
			sampleId = Integer.parseInt(sampleIdAttribute);
		} else
			sampleId = -1;

		ExirDataSource resultDataSource;

		if (Application.isAndroid && SamaUtils.isSqlited())
			resultDataSource = selectDataSourceForAndroid(commandRunner, xmlSelect, fromDataSourceName, sdcardPath, sampleId);
		else
			resultDataSource = selectDataSourceForJ2me(commandRunner, xmlSelect, fromDataSourceName, sdcardPath, sampleId);

		ExirVariableValue ev = new ExirVariableValue(4);
		ev.setDataSourceValue(resultDataSource);
		ExirDebugger.println("selected rows count: " + resultDataSource.getRowsCount());

		return ev;
	}

	/**
	 * A '$' variable that holds a data source is filtered in memory with selectRowsBySampleRow.
	 * Otherwise the table is found by selectAsNameForAndroid and SQLite does the filtering.
	 * Returns null when no table is found.
	 */
	private ExirDataSource selectDataSourceForAndroid(ExirGeneric commandRunner, XmlNode xmlSelect, String name, String sdcardPath, int sampleId) {

		ExirDataSource resultDataSource;

		if (nameIsValue(name)) {
			ExirVariableValue paramValue = commandRunner.getParamValue(name);
			String stringValue = paramValue.getStringValue();
			if (stringValue == null || stringValue.compareTo("") == 0) {
				ExirDataSource fromDataSource = paramValue.getDataSourceValue();

				ExirDataSourceNameValue[] sampleRow = convertFieldsToArray(commandRunner, fromDataSource, xmlSelect);
				resultDataSource = fromDataSource.selectRowsBySampleRow(sampleId, sampleRow);
				return resultDataSource;
			} else
			name = stringValue;
		}

		ExirDataSource fromDataSource = selectAsNameForAndroid(name, sdcardPath);

		if (fromDataSource == null)
			return fromDataSource;
		

		// Both 0 and -1 take the sample-row branch. Only a positive id selects by id.
		if (sampleId > 0)
			resultDataSource = _AndroidSqliteManager.selectAsSampleId(fromDataSource, sampleId, _Module.getDataSourceManager(), sdcardPath);
		else {
			ExirDataSourceNameValue[] sampleRow = convertFieldsToArray(commandRunner, fromDataSource, xmlSelect);
			resultDataSource = _AndroidSqliteManager.selectAsSampleRow(fromDataSource, sampleRow, _Module.getDataSourceManager(), sdcardPath);
		}

		return resultDataSource;
	}

	/**
	 * Follows the lookup rules of selectDataSourceByName without '$' resolution. It leaves
	 * sdcardPath untouched when no card path is given, and catches only errors from opening the
	 * file.
	 */
	private ExirDataSource selectAsNameForAndroid(String name, String sdcardPath) {
		ExirDataSource source;
		if (tableExists(name)) {
			source = (ExirDataSource) dataSources.get(name);
			if (sdcardPath != null && sdcardPath.length() > 0) {
				dataSources.remove(name);
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(new File(sdcardPath));
				} catch (Exception e) {
					e.printStackTrace();
				}
				initDataSourcesAsStream(fis, namePrefix);
				source = (ExirDataSource) dataSources.get(name);
				source.sdcardPath = sdcardPath;
			}
		} else if (sdcardPath != null && sdcardPath.length() > 0) {
			source = loadDataSourceFromCard(sdcardPath, name);
		} else {
			return null;
		}

		return source;
	}

	/**
	 * This is the in-memory select. It resolves the source, builds the sample row, and prepares
	 * the index: loaded from the card path, or reloaded when switching from a card-sourced source
	 * back to the default. If an index covers a sample field, only matching rows are read.
	 * Otherwise the full source is loaded unless it came from a variable's data source. The sample
	 * row filters the result at the end.
	 */
	private ExirDataSource selectDataSourceForJ2me(ExirGeneric commandRunner, XmlNode xmlSelect, String fromDataSourceName, String sdcardPath, int sampleId) {

		ExirDataSource fromDataSource = selectDataSourceByName(commandRunner, fromDataSourceName, sdcardPath);
		ExirDataSourceNameValue[] sampleRow = convertFieldsToArray(commandRunner, fromDataSource, xmlSelect);

		Vector indexArray = null;
		ExirIndexManager indexInstance = _Module.getIndexManager();

		if (sdcardPath != null && sdcardPath.length() > 0)
			indexInstance.load(sdcardPath, namePrefix);
		else{
		
			if(fromDataSource.sdcardPath!=null && fromDataSource.sdcardPath.length()>0){
				// Clearing the card path makes getIs read the default database again, matching the
				// reloaded index.
				fromDataSource.sdcardPath = null;
				indexInstance.reload();
			}
		}

		if (indexInstance != null)
			indexArray = indexInstance.getIndexArray(fromDataSourceName, sampleRow);

		if (indexArray != null && indexArray.size() > 0) {
			try {
				fromDataSource.clearRows();
				sampleRow = loadData(fromDataSource, indexArray, sampleRow, commandRunner);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if (mustLoad(commandRunner, fromDataSourceName))
			fromDataSource.loadData();
		// After loadData, the field served by the index is null in sampleRow, so the filter does
		// not test it again.
		ExirDataSource resultDataSource = fromDataSource.selectRowsBySampleRow(sampleId, sampleRow);

		return resultDataSource;
	}

	/**
	 * Looks for the first sample field whose name matches an index and looks up its value as an
	 * int. A primary index reads one row at the offset found, and a foreign index reads the stored
	 * count of rows from its offset. An offset of 0 or less reads nothing. Only one index is used
	 * per call, and without a match sampleRow is returned unchanged.
	 */
	private ExirDataSourceNameValue[] loadData(ExirDataSource dataSource, Vector indexArray, ExirDataSourceNameValue[] sampleRow, ExirGeneric commandRunner) throws IOException {
		for (int j = 0; j < sampleRow.length; j++) {
			boolean hasIndex = false;
			ExirPrimaryIndex index = null;
			ExirDataSourceNameValue nameValue = sampleRow[j];
			for (int i = 0; i < indexArray.size(); i++) {
				index = (ExirPrimaryIndex) indexArray.elementAt(i);
				if (nameValue.fieldName != null) {
					if (nameValue.fieldName.compareTo(index.fieldName) == 0) {
						hasIndex = true;
						break;
					}
				}
			}

			if (hasIndex) {
				// An exact class test rather than instanceof keeps ExirForeignIndex, which this
				// variable is cast to below, out of the primary branch.
				if (index.getClass() == ExirPrimaryIndex.class) {
					long offset = index.findOffset(SamaUtils.toInt32(nameValue.value));
					if (offset > 0)
						loadAsIndexFromOffset(dataSource, commandRunner, 1, offset);
				} else if (index.getClass() == ExirForeignIndex.class) {
					ExirForeignIndex fIndex = (ExirForeignIndex) index;
					// Element 0 is the byte offset and element 1 the row count, so {120, 3} reads
					// three rows starting at byte 120.
					long[] offsetAndCount = fIndex.findOffsetAndCount(SamaUtils.toInt32(nameValue.value));
					if (offsetAndCount[0] > 0)
						loadAsIndexFromOffset(dataSource, commandRunner, (int) offsetAndCount[1], offsetAndCount[0]);
				}
				// Clearing the value marks this condition as already met by the rows just loaded.
				nameValue.value = null;
				return sampleRow;
			}
		}
		return sampleRow;
	}

	/**
	 * First walks the headers to refresh the source's fields from the stream. It then returns to
	 * the stream start and skips to the absolute offset. ByteArrayInputStream resets to position 0
	 * when no mark is set. If reset throws, the stream is reopened so the offset still counts from
	 * the start.
	 */
	private ExirDataSource loadAsIndexFromOffset(ExirDataSource dataSource, ExirGeneric commandRunner, int count, long offset) throws IOException {
		InputStream is = getIs(dataSource);
		DataInputStream dis = new DataInputStream(is);
		String dsName = dataSource.getName();
		resetFields(dataSource, dis, dsName);

		try {
			dis.reset();
		} catch (Exception e) {
			dis.close();
			is.close();
			is = getIs(dataSource);
			dis = new DataInputStream(is);
			ExirDebugger.println(">> Error in reset");
		}

		dis.skip(offset);
		readRows(commandRunner, dataSource, dis, count);

		dis.close();
		is.close();
		return dataSource;
	}

	/**
	 * Walks the headers until the name matches and copies that freshly read field list into
	 * dataSource. Reading stops right after that source's field list.
	 */
	private void resetFields(ExirDataSource dataSource, DataInputStream dis, String dsName) throws IOException {
		int dCount = IO.readInt(dis);
		for (int i = 0; i < dCount; i++) {
			String dataSourceName = IO.readString(dis).toString();
			
			boolean isVirtual = IO.readBoolean(dis);
			long dataRowLen =IO.readLong(dis);

			ExirDataSource dataSourceObj = new ExirDataSource(dataSourceName, !isVirtual, dataRowLen, dataSource.getNamePrefix(), this);
			initDataSourceFields(dataSourceObj, dis);
			if (dsName.compareTo(dataSourceName) == 0) {
				dataSource.setfields(dataSourceObj.getfields());
				break;
			}
			dis.skip(dataRowLen);
		}
	}

	/**
	 * False only for a '$' variable whose string value is null or empty, since that variable holds
	 * a data source in memory with nothing to load from the stream.
	 */
	private boolean mustLoad(ExirGeneric commandRunner, String fromDataSourceName) {
		if (nameIsValue(fromDataSourceName)) {
			ExirVariableValue paramValue = commandRunner.getParamValue(fromDataSourceName);
			String stringValue = paramValue.getStringValue();
			if (stringValue == null || stringValue.compareTo("") == 0)
				return false;
		}
		return true;
	}

	/**
	 * With no child rows it returns before resolving any data source.
	 */
	public void insertRowFromXML(ExirCommandRunner commandRunner, XmlNode xmlInsert) {
		int count = xmlInsert.children.size();
		if (count == 0)
			return;

		String dataSourceName = xmlInsert.getAttribute(null, "dataSourceName");

		if (Application.isAndroid && SamaUtils.isSqlited())
			insertForAndroid(commandRunner, xmlInsert, dataSourceName);
		else
			insertForJ2me(commandRunner, xmlInsert, dataSourceName);

	}

	/**
	 * Storable sources are replaced by their base. Only the exact text "false" changes the
	 * defaults: isAutoSave="false" skips the SQLite insert, and useMemory="false" skips adding the
	 * row in memory.
	 */
	private void insertForAndroid(ExirCommandRunner commandRunner, XmlNode xmlInsert, String dataSourceName) {
		ExirDataSource dataSource = selectDataSourceByName(commandRunner, dataSourceName, null);
		if (dataSource.isStorable())
			dataSource = dataSource.getBaseDataSource();

		String isAutoSaveStr = xmlInsert.getAttribute(commandRunner, "isAutoSave");
		String useMemoryStr = xmlInsert.getAttribute(commandRunner, "useMemory");

		boolean useMemory = true;
		if (useMemoryStr != null && useMemoryStr.compareTo("false") == 0)
			useMemory = false;

		boolean isStorable = dataSource.isStorable();

		if (isAutoSaveStr != null && isAutoSaveStr.compareTo("false") == 0)
			isStorable = false;

		int count = xmlInsert.children.size();
		for (int i = 0; i < count; i++) {
			XmlNode xmlRow = (XmlNode) xmlInsert.children.elementAt(i);

			ExirDataSourceNameValue[] row = convertFieldsToArray(commandRunner, dataSource, xmlRow);
			if (isStorable)
				_AndroidSqliteManager.insert(dataSource, row, dataSource.sdcardPath);

			if (useMemory)
				dataSource.insertRow(new ExirDataSourceRow(dataSource, row));

		}
	}

	/**
	 * Existing rows are loaded first so the single save below writes them together with the new
	 * ones. Autosave stays off during the inserts and is switched back on even when
	 * isAutoSave="false" skipped the save.
	 */
	private void insertForJ2me(ExirCommandRunner commandRunner, XmlNode xmlInsert, String dataSourceName) {
		ExirDataSource dataSource = selectDataSourceByName(commandRunner, dataSourceName, "");
		if (mustLoad(commandRunner, dataSourceName))
			dataSource.loadData();

		if (dataSource.isStorable())
			dataSource = dataSource.getBaseDataSource();

		dataSource.setAutoSave(false);
		int count = xmlInsert.children.size();
		for (int i = 0; i < count; i++) {
			XmlNode xmlRow = (XmlNode) xmlInsert.children.elementAt(i);

			ExirDataSourceNameValue[] row = convertFieldsToArray(commandRunner, dataSource, xmlRow);
			dataSource.insertRow(new ExirDataSourceRow(dataSource, row));
		}

		String isAutoSaveStr = xmlInsert.getAttribute(commandRunner, "isAutoSave");
		boolean isAutoSave = true;
		if (isAutoSaveStr != null && isAutoSaveStr.compareTo("false") == 0)
			isAutoSave = false;
		if (isAutoSave)
			dataSource.saveDataSource();
		dataSource.setAutoSave(true);

	}

	/**
	 * Deletes each selected row by its row id from the base source. Returns the number of selected
	 * rows, not the number actually removed.
	 */
	public int deleteRowsFromXML(ExirCommandRunner commandRunner, XmlNode xmlDelete) {

		String dataSourceName = xmlDelete.getAttribute(null, "selectedRowsDataSourceName");
		ExirVariableValue toDataSource = commandRunner.getParamValue(dataSourceName);
		ExirDataSource dataSource = toDataSource.getDataSourceValue();
		ExirDataSource baseDataSource = toDataSource.getDataSourceValue().getBaseDataSource();

		Vector result = dataSource.getAllRows();
		if (Application.isAndroid && SamaUtils.isSqlited())
			deleteRowAndroid(baseDataSource, result, commandRunner, xmlDelete);
		else
			deleteRowJ2me(baseDataSource, result);

		return result.size();
	}

	/**
	 * Removes each row in memory first, then from SQLite with the same id when the base source is
	 * storable.
	 */
	private void deleteRowAndroid(ExirDataSource baseDataSource, Vector result, ExirCommandRunner commandRunner, XmlNode xmlDelete) {
		int size = result.size();
		for (int count = 0; count < size; count++) {
			ExirDataSourceRow row = (ExirDataSourceRow) result.elementAt(count);

			int rowId = row.getRowId();
			baseDataSource.deleteRowById(rowId);
			if (baseDataSource.isStorable())
				_AndroidSqliteManager.deleteRow(baseDataSource, rowId, baseDataSource.sdcardPath);
		}
	}

	/**
	 * Autosave is off during the deletes, so one save at the end stores them all.
	 */
	private void deleteRowJ2me(ExirDataSource baseDataSource, Vector result) {
		int size = result.size();
		baseDataSource.setAutoSave(false);
		for (int count = 0; count < size; count++) {
			ExirDataSourceRow row = (ExirDataSourceRow) result.elementAt(count);
			baseDataSource.deleteRowById(row.getRowId());
		}
		baseDataSource.saveDataSource();
		baseDataSource.setAutoSave(true);
	}

	/**
	 * Both attribute names are read raw, without evaluation, and the row count is written as the
	 * int value of the target variable.
	 */
	public void getRecordsCountFromXML(ExirCommandRunner commandRunner, XmlNode xmlCommand) {
		String dataSourceName = xmlCommand.getAttribute(null, "dataSource");
		ExirDataSource dataSource = commandRunner.getParamValue(dataSourceName).getDataSourceValue();

		int count = dataSource.getRowsCount();
		String toVariableName = xmlCommand.getAttribute(null, "toVariable");
		commandRunner.getParamValue(toVariableName).setIntValue(count);
	}

	/**
	 * For each child, the field name is evaluated and toVariable is read raw. The value is copied
	 * as a string into that variable.
	 */
	public void getFieldValueFromXML(ExirCommandRunner commandRunner, XmlNode xmlCommand) {
		String rowVariableName = xmlCommand.getAttribute(null, "rowVariable");
		ExirDataSourceRow row = commandRunner.getParamValue(rowVariableName).getDataSourceRowValue();
		int count = xmlCommand.children.size();
		for (int i = 0; i < count; i++) {
			XmlNode xmlField = (XmlNode) xmlCommand.children.elementAt(i);
			String fieldName = xmlField.getAttribute(commandRunner, "name");
			String toVariableName = xmlField.getAttribute(null, "toVariable");

			String fieldValue = row.getFieldValue(fieldName);

			ExirVariableValue paramValue = commandRunner.getParamValue(toVariableName);
			paramValue.setStringValue(fieldValue);

			ExirDebugger.println("variable: " + fieldName + ", variableValue: " + paramValue.getStringValue() + ", resultValue: " + fieldValue);
		}
	}

	/**
	 * rowIndex is evaluated and parsed as an int. It is a position in the data source, not a row
	 * id.
	 */
	public void selectRowFromXML(ExirCommandRunner commandRunner, XmlNode xmlCommand) {
		String dataSourceName = xmlCommand.getAttribute(null, "dataSource");
		ExirDataSource dataSource = commandRunner.getParamValue(dataSourceName).getDataSourceValue();

		String toVariableName = xmlCommand.getAttribute(null, "toVariable");
		int rowIndex = Integer.parseInt(xmlCommand.getAttribute(commandRunner, "rowIndex"));

		ExirDataSourceRow rowByIndex = dataSource.getRowByIndex(rowIndex);
		commandRunner.getParamValue(toVariableName).setDataSourceRowValue(rowByIndex);
		ExirDebugger.println("selected rowId: " + rowByIndex.getRowId());
	}

	/**
	 * Calls drop on every registered source. Before any load, dataSources is null and nothing
	 * happens.
	 */
	public void dropTables() {

		if (dataSources != null) {
			Enumeration en = dataSources.elements();

			while (en.hasMoreElements()) {
				ExirDataSource item = (ExirDataSource) en.nextElement();
				item.drop();
			}
		}
	}

	/**
	 * Clears the rows of both the base source and the entry itself, while the entry stays
	 * registered in dataSources.
	 */
	public void deallocateTable(String tableName) {
		if (dataSources != null) {
			ExirDataSource dataSourceObj = (ExirDataSource) dataSources.get(tableName);

			ExirDebugger.println("deallocateTable");
			if (dataSourceObj != null) {
				dataSourceObj.getBaseDataSource().clearRows();
				dataSourceObj.clearRows();
			}
		}
	}

}

/*
 * Holds one named table in memory: a field list and a Hashtable of rows keyed by integer row id,
 * with nextId kept above the ids inserted. loadData or loadDataSqlite fill the rows once, from a
 * per-table byte blob, a config store or an SQLite cursor, and fall back to the manager's
 * initDefaultRows when reading fails. saveDataSource writes the rows back in the same binary
 * layout: nextId, the row count, then each row id and its field strings in field order. Because of
 * that layout, the fields must be in place before any rows are read. selectRowsBySampleRow filters
 * rows with simple % patterns into a copy that shares the field list and the row objects.
 */
package exir.datasourceManager;

import android.database.Cursor;

import exir.module.ModuleItem;
import exir.utils.ExirDebugger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.db.ExirAndroidDataSource;
import sama.framework.db.ObjectManagerEnumerator;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class ExirDataSource {

	private String name, namePrefix;
	private Vector fields;
	private Hashtable rows;
	private boolean autoSave, closeDialog, isStorable;
	/**
	 * Next id to hand out; insertRowById and putRowWithoutChangeRowId keep it one above the
	 * largest id they store, and clearRows resets it to 1.
	 */
	private int nextId;
	/**
	 * Guards loadData and loadDataSqlite against reloading; it is set even when reading fell back
	 * to default rows, and clearRows clears it.
	 */
	private boolean isLoaded=false;
	private String strDatasource="";
	public long dataRowLen;
	/**
	 * Null on a table built by name; result tables point at the root table, see getBaseDataSource.
	 */
	private ExirDataSource baseDataSource;
	public final ExirDataSourceManager _DataSourceManager;
	/**
	 * Builds an empty result table with the same name, prefix and storability and the very same
	 * fields Vector as the source, so a field change through either shows in both. autoSave,
	 * isLoaded and dataRowLen keep their defaults, and nextId starts at 1.
	 */
	public ExirDataSource(ExirDataSource mainDataSource, ExirDataSourceManager _DataSourceManager) {
		this._DataSourceManager = _DataSourceManager;
		name = mainDataSource.name;
		namePrefix = mainDataSource.getNamePrefix();
		setStorable(mainDataSource.isStorable());
		fields = mainDataSource.fields;
		rows = new Hashtable();
		isStorable = mainDataSource.isStorable;
		baseDataSource = mainDataSource.getBaseDataSource();
		sdcardPath = mainDataSource.sdcardPath;
		nextId = 1;
	}

	public ExirDataSource(String dataSourceName, boolean isPermanent, long dataRowLen, String namePrefix, ExirDataSourceManager _DataSourceManager) {		
		this.dataRowLen = dataRowLen;
		this.namePrefix = namePrefix;
		this._DataSourceManager = _DataSourceManager;
		baseDataSource = null;
		name = dataSourceName;
		setStorable(isPermanent);
		fields = new Vector();
		rows = new Hashtable();
		nextId = 1;		
	}

	/**
	 * Names with a colon are left out of the SQLite column list and are never read from the
	 * cursor.
	 */
	public static boolean fieldIsValid(String fname) {
		return (fname.indexOf(":")<0) ;
	}
	public void addField(ExirDataSourceField field) {
		fields.addElement(field);
	}
	/**
	 * A table that is not storable gets only default rows. A storable one reads its blob under
	 * getDsName(), and a missing blob or a read error gives default rows. With no
	 * ExirAndroidDataSource instance nothing is loaded and isLoaded stays false.
	 */
	public void androidLoadData() {
		if (!isStorable()) {
			_DataSourceManager.initDefaultRows(null, this);
			isLoaded=true;
		}
		else {
			ExirAndroidDataSource ds = ExirAndroidDataSource.getInstance();
			if (ds!=null) {
				byte[] bytes = ds.loadSabaTable(getDsName());
				if (bytes!=null) {
					DataInputStream dis = new DataInputStream (new ByteArrayInputStream(bytes));
					try {
						loadFromStream(dis);
					} catch (IOException e) {
						_DataSourceManager.initDefaultRows(null, this);
					}
				}
				else
					_DataSourceManager.initDefaultRows(null, this);
				isLoaded=true;//no mater what happend to reading of data source set it true
			}
		}
	}

	public void androidLoadDataSqlite(ModuleItem _Module) {
		ExirAndroidSqliteManager ds = new ExirAndroidSqliteManager();
		String dsPath=ds.releaseDataBasePath(_Module);
		androidLoadDataSqlite(_Module, dsPath);
	}
	/**
	 * A null or empty path re-enters the one-argument overload, which asks
	 * ExirAndroidSqliteManager for the module's release path.
	 */
	public void androidLoadDataSqlite(ModuleItem _Module, String dsPath) {
		if (dsPath!=null && dsPath.length()!=0)  {
			ExirAndroidSqliteManager ds = new ExirAndroidSqliteManager();
			if (dsPath!=null) {
				ds.open(dsPath);
				Cursor cr = ds.selectOpened(getFieldsAsSqlString(), name, "", "");
				if (cr!=null) {
					int		fieldsCount = fields.size();
					int rowscount = cr.getCount();
					if (cr.moveToFirst()){
						int	i=0;
						do {
							// one extra slot at the end holds the "id" column
							ExirDataSourceNameValue[] preparedRow = createEmptyNameValueStructure(1);
							preparedRow[fieldsCount] = new ExirDataSourceNameValue("id", null);
							// The loop runs to fieldsCount inclusive so the id slot is read as
							// well; fields failing fieldIsValid keep a null value.
							for (int fieldIndex=0; fieldIndex<=fieldsCount; fieldIndex++)
								if (fieldIsValid(preparedRow[fieldIndex].fieldName))
									preparedRow[fieldIndex].value = cr.getString(cr.getColumnIndex(preparedRow[fieldIndex].fieldName));
							ExirDataSourceRow row = new ExirDataSourceRow(this, preparedRow);
							// The id column becomes the row id, and insertRowById raises nextId
							// past it; a duplicate id replaces the earlier row.
							row.setRowId(SamaUtils.toInt32(preparedRow[fieldsCount].value));
							this.insertRowById(SamaUtils.toInt32(preparedRow[fieldsCount].value), row);
							i++;
						}while (cr.moveToNext());						
					}
					cr.close();
					ds.closeDB();
				}
				else
					_DataSourceManager.initDefaultRows(null, this);
				isLoaded=true;//no mater what happend to reading of data source set it true
			}
		}
		else 
			androidLoadDataSqlite(_Module);
	}

	/**
	 * Off Android the row stream comes from the config store, and any exception while reading
	 * gives default rows instead.
	 */
	public void loadData() {
		if (!isLoaded) {
			if (Application.isAndroid)
				androidLoadData();
			else  {
				try {
					DataInputStream dis = Config.openLoadConfig(getDsName());
					loadFromStream(dis);
					Config.closeLoadConfig(dis);
				}
				catch (Exception e) {
					_DataSourceManager.initDefaultRows(null, this);
				}
				isLoaded = true;//no mater what happend to reading of data source set it true
			}
		}
	}


	/**
	 * Storage key shared by load, save and drop; for example, prefix "m1" and name "users" give
	 * "m1_users".
	 */
	private String getDsName() {		
		return (namePrefix + "_" + name);
	}

	/**
	 * Unlike saveDataSource, this writes the field definitions ahead of the rows, so fromByteArray
	 * can rebuild a table that has no fields yet. On IOException the trace is printed and the
	 * array made at the start is returned.
	 */
	public byte [] toByteArray() {
		byte [] result = "".getBytes();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		DataOutputStream dos = new DataOutputStream(baos);  
		try {
			saveFieldsToStream(dos);
			saveToStream(dos);
			result = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Appends the stored fields to any already present and inserts rows over existing ids, so it
	 * expects a freshly built table; read errors are only printed.
	 */
	public void fromByteArray(byte[] value) {
		try {
			InputStream stream = new ByteArrayInputStream (value);
			DataInputStream dis = new DataInputStream (stream);
			loadFieldsFromStream(dis);
			loadFromStream(dis);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Reads a count, then one "name,type,default" string per field.
	 */
	private void loadFieldsFromStream(DataInputStream dis) throws IOException{
		int		fieldsCount;

		fieldsCount = dis.readInt();
		for (int i=0; i<fieldsCount; i++) {
			String fieldString = Config.readStringConfig(dis).toString();
			ExirDataSourceField field = new ExirDataSourceField(fieldString);
			this.addField(field);
		}		
	}

	/**
	 * Values are read for the current field count, so the fields must match those used when the
	 * stream was written. nextId is read first, and insertRowById may still raise it.
	 */
	private void loadFromStream(DataInputStream dis) throws IOException {

		int		fieldsCount, rowId;

		fieldsCount = fields.size();
		nextId = dis.readInt();
		int size = dis.readInt();
		for (int i=0; i<size; i++) {
			ExirDataSourceNameValue[] preparedRow = this.createEmptyNameValueStructure();
			rowId = dis.readInt();
			for (int fieldIndex=0; fieldIndex<fieldsCount; fieldIndex++)
				preparedRow[fieldIndex].value = Config.readStringConfig(dis).toString();
			ExirDataSourceRow row = new ExirDataSourceRow(this, preparedRow);
			row.setRowId(rowId);//get row id and set it
			this.insertRowById(rowId, row);
		}
	}

	/**
	 * Sets only the first slot whose name matches; an unknown name leaves the array untouched.
	 */
	public void prepareRowForStore(ExirDataSourceNameValue[] prepareRow, String fieldName, String fieldValue) {
		int count = prepareRow.length;
		for (int i=0; i<count; i++) {
			if (prepareRow[i].fieldName.equals(fieldName)) {
				prepareRow[i].value = fieldValue;
				break;
			}
		}
	}

	/**
	 * One slot per field, in field order, with null values; ExirDataSourceRow and the sample
	 * filters index this layout by field position.
	 */
	public ExirDataSourceNameValue[] createEmptyNameValueStructure() {
		int	count = fields.size();
		ExirDataSourceNameValue[] prepareRow = new ExirDataSourceNameValue[count];
		for (int i=0; i<count; i++) {
			ExirDataSourceField field = (ExirDataSourceField)fields.elementAt(i);
			String name = field.name;
			prepareRow[i] = new ExirDataSourceNameValue(name, null);
		}			
		return prepareRow;
	}

	/**
	 * The extra trailing slots stay null for the caller to fill.
	 */
	public ExirDataSourceNameValue[] createEmptyNameValueStructure(int more) {
		int	count = fields.size();
		ExirDataSourceNameValue[] prepareRow = new ExirDataSourceNameValue[count+more];
		for (int i=0; i<count; i++) {
			ExirDataSourceField field = (ExirDataSourceField)fields.elementAt(i);
			String name = field.name;
			prepareRow[i] = new ExirDataSourceNameValue(name, null);
		}			
		return prepareRow;
	}


	public ExirDataSourceRow getRecordByRowId(int rowId) {
		ExirDataSourceRow row = (ExirDataSourceRow)rows.get(new Integer(rowId));
		return row;
	}

	/**
	 * A row with id -1 has never been stored and is inserted with a fresh id, without saving. A
	 * stored row is taken as already changed in place and is only saved when autoSave is on.
	 */
	public void update(ExirDataSourceRow item) {
		if (item.getRowId() == -1) {
			insertRow(item);
		}
		else {
			if (autoSave)
				saveDataSource();
		}
	}

	/**
	 * Takes the current nextId as the new row's id; no autosave happens here.
	 */
	public int insertRow(ExirDataSourceRow row) {
		row.setRowId( getNextId() );
		return insertRowById( row.getRowId(), row );
	}

	/**
	 * Each row gets the next id in turn, replacing whatever id it had.
	 */
	public void insertAllRows(Vector<ExirDataSourceRow> rows) {
		ExirDataSourceRow row;
		for (Enumeration en=rows.elements(); en.hasMoreElements(); ){
		      row = (ExirDataSourceRow)en.nextElement();
			  row.setRowId( getNextId() );
			  this.insertRowById( row.getRowId(), row );
		}
	}

	/**
	 * Example: with nextId 5, inserting id 9 gives max(9, 4)+1 = 10, while id 2 gives max(2, 4)+1
	 * = 5, so nextId never drops and stays above every id inserted here. A row already stored
	 * under the same id is replaced.
	 */
	public int insertRowById(int id, ExirDataSourceRow row) {
		row.setRowId(id);
		rows.put(new Integer(id), row);
		nextId = Math.max(id, nextId-1)+1;
		return id;
	}

	/**
	 * "id" maps to ROWID_INDEX and yields the row id as text; a name that is not among the fields
	 * gives "".
	 */
	public String getRowFieldValue(ExirDataSourceRow row, String fieldName) {
		if (fieldName.compareTo("id") != 0) {
			int	fieldsCount = fields.size();
			for (int fieldIndex=0; fieldIndex<fieldsCount; fieldIndex++) {
				ExirDataSourceField field = (ExirDataSourceField)fields.elementAt(fieldIndex);
				if (field.name.compareTo(fieldName) == 0)
					return row.getFieldValue(fieldIndex);
			}
			return "";
		}
		else
			return row.getFieldValue(ExirDataSourceRow.ROWID_INDEX);
	}

	/**
	 * Returns -1 for null, for "id" and for an unknown name, and an unknown name also prints a
	 * stack trace. For "id" the -1 equals ROWID_INDEX, so getFieldValue then yields the row id.
	 */
	public int getFieldIndex(String fieldName) {
		if (fieldName == null )
			return -1;

		if ("id".equals(fieldName))
			return -1;

		int	count = fields.size();
		for (int	i=0; i<count; i++) {
			ExirDataSourceField	field = (ExirDataSourceField)fields.elementAt(i);
			if (fieldName.equals(field.name))
				return i;
		}
		try {
			throw new Exception("datasource '" + name + "' field not found: " + fieldName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public ExirDataSourceField getField(int index) {
		if (fields!=null && fields.size() > index)
			return (ExirDataSourceField)fields.elementAt(index);
		else
			return null;
	}

	public int getFieldCount() {
		return (fields!=null ? fields.size() : 0);
	}

	/**
	 * Hashtable.remove does not fail on a missing id, so the result is true whether or not a row
	 * was removed, unless an exception escapes the save.
	 */
	public boolean deleteRowById(int rowId) {
		boolean	deleted = false;
		try {
			rows.remove(new Integer(rowId));
			if (autoSave)
				saveDataSource();
			deleted = true;
		} catch (Exception e) {
		}
		return deleted;
	}

	/**
	 * Only storable tables with a non-empty name are written. Only nextId and the rows are stored,
	 * not the fields, so loading relies on the fields being defined beforehand. Off Android,
	 * errors are logged rather than thrown.
	 */
	public void saveDataSource() {
		if (isStorable() && name.length() != 0)	{
			if (Application.isAndroid)
				androidSaveDataSource();
			else {
				try {
					DataOutputStream dos = Config.openStoreConfig();
					saveToStream(dos);
					Config.closeStoreConfig(getDsName(), dos);
				}
				catch (Exception e) {
					ExirDebugger.println("Error in saving...");
				}
			}
		}
	}

	/**
	 * Mirror of loadFromStream. Rows are written in Hashtable order, which loading does not depend
	 * on because each row carries its id.
	 */
	private void saveToStream(DataOutputStream dos) throws IOException  {
		int		fieldIndex;
		int		fieldsCount;
		ExirDataSourceRow	row;

		fieldsCount = fields.size();
		dos.writeInt(nextId);
		int size = rows.size();
		dos.writeInt(size);
		for (Enumeration en = rows.elements(); en.hasMoreElements(); ) {
			row = (ExirDataSourceRow)en.nextElement();
			dos.writeInt(row.getRowId());
			for (fieldIndex=0; fieldIndex<fieldsCount; fieldIndex++)
				Config.writeStringConfig(dos, row.getFieldValue(fieldIndex));

		}
	}

	/**
	 * Writes the count and each field's toString form, the format ExirDataSourceField.fromString
	 * parses back.
	 */
	private void saveFieldsToStream(DataOutputStream dos) throws IOException {
		int		fieldsCount;
		ExirDataSourceField	field;

		fieldsCount = fields.size();
		dos.writeInt(fieldsCount);
		for (Enumeration en = fields.elements(); en.hasMoreElements(); ){
			field = (ExirDataSourceField)en.nextElement();
			Config.writeStringConfig(dos, field.toString());
		}
	}

	/**
	 * Stores the row stream as a blob under getDsName(); with no ExirAndroidDataSource instance
	 * nothing is saved.
	 */
	private void androidSaveDataSource() {
		ExirAndroidDataSource ds = ExirAndroidDataSource.getInstance();
		if (ds!=null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			try {
				saveToStream(new DataOutputStream(stream));
			} catch (IOException e) {
				e.printStackTrace();
			}
			byte[] bytes = stream.toByteArray();
			ds.saveSabaTable(getDsName(), bytes);
		}
	}

	public Vector getAllRows() {
		Vector result = new Vector();
		for (Enumeration en=getEnumerator(); en.hasMoreElements(); ){
			result.addElement((en.nextElement()));
		}
		return result;
	}

	/**
	 * Iteration goes through ObjectManagerEnumerator over the row table and nextId; getAllRows and
	 * getRowByIndex follow its order.
	 */
	public Enumeration getEnumerator() {
		return new ObjectManagerEnumerator(rows, nextId);
	}

	/**
	 * Post-increment: for example, 7 is returned and nextId becomes 8.
	 */
	protected int getNextId() {
		nextId ++;
		return nextId-1; //current value
	}

	/**
	 * Peeks at the id the next insert would take, without using it up.
	 */
	public int getNextAbsolutId(){
		return nextId;
	}
	/**
	 * Unlike insertRow, this keeps the row's own id. nextId is raised past it as in insertRowById,
	 * and the table is saved when autoSave is on.
	 */
	public void putRowWithoutChangeRowId(ExirDataSourceRow row) {
		rows.put(new Integer(row.getRowId()), row);
		nextId = Math.max(row.getRowId(), nextId-1)+1;
		if (autoSave)
			saveDataSource();
	}

	public String getName() {
		return name;
	}



	/**
	 * A positive rowId selects at most that one row, still checked against the sample; zero or a
	 * negative value filters every row.
	 */
	public ExirDataSource selectRowsBySampleRow(int rowId, ExirDataSourceNameValue[] sampleRow) {
		ExirDataSource	result;

		if (rowId > 0)
			result = selectRowId(rowId, sampleRow);
		else
			result = selectSampleRows(sampleRow);
		return result;
	}


	/**
	 * When no sample slot has a value, the table itself is returned, not a copy, so changes to the
	 * result reach this table. Otherwise the result holds the same row objects. Sample slot i is
	 * compared with field i, so the sample must be laid out like createEmptyNameValueStructure().
	 */
	private ExirDataSource selectSampleRows(ExirDataSourceNameValue[] sampleRow) {
		int		sampleRowFieldsCount;
		ExirDataSource	resultDataSource = this;
		int		idx;
		ExirDataSourceRow row;

		Vector sampleRowVector = removeNullRowsValue(sampleRow);

		if (sampleRowVector != null)
			sampleRowFieldsCount = sampleRowVector.size();
		else
			sampleRowFieldsCount = 0;
		if (sampleRowFieldsCount > 0 ) {
			boolean	canInsert;
			resultDataSource = new ExirDataSource(this, _DataSourceManager);
			for (Enumeration en=getEnumerator(); en.hasMoreElements(); ) {
				row = (ExirDataSourceRow)en.nextElement();
				canInsert = true;
				for (int i=0; i<sampleRowFieldsCount; i++) {
					// The Integer position comes back through its string form.
					idx = SamaUtils.toInt32(sampleRowVector.elementAt(i).toString());
					if (!this.isLike(row.getFieldValue(idx), sampleRow[idx].value)) {
						canInsert = false;
						break;
					}
				}
				if (canInsert)
					resultDataSource.insertRowById(row.getRowId(), row);
			}
		}
		return (resultDataSource);
	}

	/**
	 * Collects the positions of slots that hold a value; a null array gives an empty Vector.
	 */
	private Vector removeNullRowsValue(ExirDataSourceNameValue[] sampleRow) {
		Vector	result = new Vector();
		if (sampleRow != null) {
			for (int i=0; i<sampleRow.length; i++) {
				if (sampleRow[i] != null && sampleRow[i].value != null)
					result.addElement(new Integer(i));
			}
		}
		return result;
	}

	/**
	 * Always returns a new table, which is empty when the id is unknown or the row fails the
	 * sample.
	 */
	private ExirDataSource selectRowId(int rowId, ExirDataSourceNameValue[] sampleRow) {
		ExirDataSourceRow row;
		boolean	canInsert;
		int		sampleRowFieldsCount;
		ExirDataSource	resultDataSource;
		int		idx;

		Vector sampleRowVector = removeNullRowsValue(sampleRow);

		if (sampleRowVector != null)
			sampleRowFieldsCount = sampleRowVector.size();
		else
			sampleRowFieldsCount = 0;

		resultDataSource = new ExirDataSource(this, _DataSourceManager);
		row = (ExirDataSourceRow)this.getRecordByRowId(rowId);
		if (row != null) {
			if (sampleRow != null && sampleRow.length > 0) {
				canInsert = true;
				for (int i=0; i<sampleRowFieldsCount; i++) {
					idx = SamaUtils.toInt32(sampleRowVector.elementAt(i).toString());
					if (!this.isLike(row.getFieldValue(idx), sampleRow[idx].value)) {
						canInsert = false;
						break;
					}
				}
				if (canInsert)
					resultDataSource.insertRowById(row.getRowId(), row);
			}
			else
				resultDataSource.insertRowById(row.getRowId(), row);
		}
		return (resultDataSource);
	}

	/**
	 * "%ab%" matches any value containing "ab", "%ab" a value ending in it and "ab%" one starting
	 * with it; anything else must match exactly. For example, "ca%" matches "cat" but "%ca" does
	 * not.
	 */
	private boolean isLike(String fieldValue, String sampleRowValue) {
		boolean	like = true;
		int idx;
		if (sampleRowValue.length() > 1 && sampleRowValue.startsWith("%") && sampleRowValue.endsWith("%")) {
			idx = fieldValue.indexOf(sampleRowValue.substring(1,sampleRowValue.length()-1));
			if (idx < 0)
				like = false;
		}
		else if (sampleRowValue.startsWith("%"))
			like = fieldValue.endsWith(sampleRowValue.substring(1));
		else if (sampleRowValue.endsWith("%"))
			like = fieldValue.startsWith(sampleRowValue.substring(0,sampleRowValue.length()-1));
		else if (fieldValue.compareTo(sampleRowValue) !=0)
			like = false;
		return like;
	}

	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}

	/**
	 * A table built by name returns itself, and every copy made from it, or from its copies,
	 * returns that same root table.
	 */
	public ExirDataSource getBaseDataSource() {
		return (baseDataSource != null ? baseDataSource : this);
	}

	public int getRowsCount() {
		return  rows.size();
	}

	/**
	 * Linear walk over getEnumerator; an index past the end prints a stack trace and returns null.
	 */
	public ExirDataSourceRow getRowByIndex(int rowIndex){
		Object element;
		int i=0;
		for (Enumeration en=getEnumerator(); en.hasMoreElements(); i++ ){
			element = en.nextElement();
			if (i==rowIndex)
				return (ExirDataSourceRow)element;
		}
		try {
			throw new Exception("rowIndex not found: " + rowIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isStorable() {
		return isStorable;
	}

	public void setStorable(boolean isPermanent) {
		this.isStorable = isPermanent;
	}

	public String getNamePrefix() {
		return namePrefix;
	}

	/**
	 * Copied into result tables by the copy constructor; nothing else in this class reads it.
	 */
	public String sdcardPath;
	/**
	 * Removes the stored copy under getDsName() from the Android store or the config store; the
	 * rows in memory are kept.
	 */
	public void drop(){
		if (Application.isAndroid)
			ExirAndroidDataSource.getInstance().dropAsName(getDsName());
		else
			Config.dropAsName(getDsName());
	}

	public boolean getIsLoaded(){
		return isLoaded;
	}

	public void setIsLoaded(boolean isload){
		isLoaded = isload;
	}

	/**
	 * Also resets nextId to 1 and clears isLoaded, so the next loadData call reads storage again.
	 */
	public void clearRows(){
		ExirDebugger.println(" clear rowcount : " + rows.size());
		rows.clear();
		rows=null;
		rows=new Hashtable();
		nextId = 1;
		isLoaded = false;
	}


	public Vector getfields(){
		return fields;
	}

	/**
	 * Refills the existing Vector rather than replacing it, so copies that share it see the new
	 * fields; stored rows keep their old value positions.
	 */
	public void setfields(Vector f){

		fields.removeAllElements();
		for (int i=0; i<f.size();++i){
			fields.addElement(f.elementAt(i));
		}
	}



	/**
	 * Example: fields name, a:b and age give ",id,name,age", and taking the substring from index 1
	 * yields "id,name,age".
	 */
	public String getFieldsAsSqlString() {
		StringBuffer	sb = new StringBuffer(",id");
		for (int i=0; i<fields.size(); i++) {
			ExirDataSourceField f = (ExirDataSourceField)fields.elementAt(i);
			String fname = f.name;
			if (fieldIsValid(fname))
				sb.append(","+fname);
		}
		return StringUtils.substring(sb, 1);
	}

	/**
	 * Same as loadData, except that Android reads from SQLite through androidLoadDataSqlite.
	 */
	public void loadDataSqlite(ModuleItem _Module) {
		if (!isLoaded) {
			if (Application.isAndroid)
				androidLoadDataSqlite(_Module);
			else  {
				try {
					DataInputStream dis = Config.openLoadConfig(getDsName());
					loadFromStream(dis);
					Config.closeLoadConfig(dis);
				}
				catch (Exception e) {
					_DataSourceManager.initDefaultRows(null, this);
				}
				isLoaded = true;//no mater what happend to reading of data source set it true
			}
		}
	}
}

/*
 * Holds one row's values as strings in field order, with its id kept apart from the values. Lookup
 * by name goes through the owning ExirDataSource.
 */
package exir.datasourceManager;

import exir.utils.ExirDebugger;

public class ExirDataSourceRow {

	private int rowId;
	private String[] values;
	public static final int ROWID_INDEX = -1; 
	public ExirDataSource dataSource;


	/**
	 * Copies each slot's value and drops the names, so positions must match the table's fields.
	 */
	public ExirDataSourceRow(ExirDataSource dataSource, ExirDataSourceNameValue[] preparedRow) {
		this.dataSource = dataSource;
		int	count = preparedRow.length;
		values = new String[count];
		for (int i=0; i<count; i++)
			values[i] = preparedRow[i].value;
	}
	/**
	 * Leaves values null, so setValues must be called before setFieldValue; until then
	 * getFieldValue returns "".
	 */
	public ExirDataSourceRow(ExirDataSource dataSource) {
		this.dataSource = dataSource;

	}

	public void setValues(String[] values) {
		this.values = values;
	}

	/**
	 * ROWID_INDEX yields the id as text; a null or out-of-range slot gives "", with the
	 * out-of-range case logged.
	 */
	public String getFieldValue(int fieldIndex) {
		String value;

		if (fieldIndex == ROWID_INDEX)
			value = String.valueOf(rowId);
		else {
			try {
				value = values[fieldIndex];
				if (value == null)
					value = "";
			} catch (Exception e) {
				if (dataSource != null)
					ExirDebugger.println("datasource '" + dataSource.getName() + "' field index not found: " + fieldIndex);
				e.printStackTrace();
				value = "";
			}
		}
		return value;
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public void setFieldValue(int fieldIndex, String value) {
		values[fieldIndex] = value;
	}

	public String getFieldValue(String fieldName) {
		return dataSource.getRowFieldValue(this, fieldName);
	}
}

/*
 * Describes one table column: a name, a type index into tableFieldsTypes (0 string, 1 int, 2
 * boolean) and a default value as text. It converts to and from the "name,type,default" string
 * that ExirDataSource stores.
 */
package exir.datasourceManager;

public class ExirDataSourceField {

	public String name;
	private int	type;
	private String	defaultValue;
	public static String[]	tableFieldsTypes = new String[] {
		"string", "int", "boolean"
	};
	/**
	 * .NET-style names at the same indexes as tableFieldsTypes.
	 */
	public static String[]	tableWinFieldsTypes = new String[] {
		"System.String", "System.Int32", "System.Boolean"
	};

	public ExirDataSourceField(String f) {
		fromString(f);
	}

	public ExirDataSourceField(String name, int type, String defaultValue) {
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	/**
	 * "System.Int64" counts as the int type; an unknown name prints a stack trace and returns -1.
	 */
	public static int getWinTypeByString (String fieldType) {
		if (fieldType.compareTo("System.Int64") == 0)
			return 1;
		for (int i=0; i<tableWinFieldsTypes.length; i++) {
			if (tableWinFieldsTypes[i].compareTo(fieldType) == 0)
				return i;
		}
		try {
			throw new Exception("No field type exists: " + fieldType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}


	public static int getTypeByString (String fieldType) {
		for (int i=0; i<tableFieldsTypes.length; i++) {
			if (tableFieldsTypes[i].compareTo(fieldType) == 0)
				return i;
		}

		try {
			throw new Exception("No field type exists: " + fieldType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public boolean isStringType() {
		return (type == 0);
	}

	public boolean isIntegerType() {
		return (type == 1);
	}

	public boolean isBooleanType() {
		return (type == 2);
	}

	@Override
	public String toString() {
		String dsf = "";
		dsf += name + ",";
		dsf += new Integer(type).toString() + ",";
		dsf += defaultValue;
		return dsf;
	}

	/**
	 * The -1 limit keeps a trailing empty default, so "age,1," still splits into three parts. Any
	 * other part count, such as a default that contains a comma, leaves the field unchanged, and a
	 * non-numeric type throws NumberFormatException.
	 */
	public void fromString(String dsf) {
		String[] strs = dsf.split(",", -1);
		if (strs.length == 3) {
			name = strs[0];
			type = new Integer(strs[1]).intValue();
			defaultValue = strs[2];
		}
	}

	public int getType() {
		return type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

}

/*
 * Pairs a field name with its text value; null means unset.
 */
package exir.datasourceManager;

public class ExirDataSourceNameValue {

	public String fieldName, value;
	
	public ExirDataSourceNameValue(String name, String value) {
		this.fieldName = name;
		this.value = value;
	}

}

/*
 * A data source with exactly one string column named "text" and an empty default. insertRow wraps
 * a plain string into a one-field row and passes it to the base class.
 */
package exir.datasourceManager;

public class ExirDataSourceSimple extends ExirDataSource {

    public ExirDataSourceSimple(String dataSourceName, boolean isPermanent, long dataRowLen, String namePrefix, ExirDataSourceManager _DataSourceManager) {
        super(dataSourceName, isPermanent, dataRowLen, namePrefix, _DataSourceManager);
        addField(new ExirDataSourceField("text", ExirDataSourceField.getWinTypeByString("System.String"), ""));
    }

    /**
     * Returns whatever the base insertRow returns for the one-field row.
     */
    public int insertRow(String text) {
        ExirDataSourceNameValue[] preparedRow = new ExirDataSourceNameValue[1];
        preparedRow[0] = new ExirDataSourceNameValue("text", text);
        ExirDataSourceRow row = new ExirDataSourceRow(this, preparedRow);
        return super.insertRow(row);
    }
}

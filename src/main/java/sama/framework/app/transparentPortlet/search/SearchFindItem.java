/*
 * Plain holder for one search hit: the matched column, the text around the match, the match's
 * index and length, and the table and data source it came from.
 */
package sama.framework.app.transparentPortlet.search;

public class SearchFindItem {

	public int id;
	public String _ColumnName;
	public String _ColumnTitle;
	public String _ColumnTextBefor;
	public int _FindIndex;
	public int _FindLen;
	public String _ColumnTextContent;
	public String _ColumnTextAfter;

	public String _DataSourcePath;
	public String _TableName;
}

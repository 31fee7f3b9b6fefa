/*
 * Builds the resource path of one zoom tile from its row and column.
 */
package bookmap.mapDB;

public class ZoomPacesItem 
{
public int    _Row;
public int    _Col;
static String _Path               = "\\ps\\f\\";

public String getPath()
{
	// For example, _Row 2 and _Col 5 give \ps\f\2_5.bin.
	String path = _Path +_Row +"_" + _Col + ".bin";
	return path;
}

}

/*
 * Builds one table row from an XML node, turning each child into a TableCell with the row's
 * default colors, linking the cells both ways in document order, and recording the largest
 * declared cell height and the cell count.
 */
package sama.framework.table;

import java.util.Vector;

import sama.framework.utils.xml.SamaXmlNode;

public class TableRow {
	public int maxHeigths = 0;
	private SamaXmlNode samaXmlNode = null;
	public int rowCellsCount = 0;
	
	private String defHeaderBackgroundColor = null;
	private String defTextColor = null;
	
	private Vector rowCells = null;

	public TableRow(SamaXmlNode xmlNode, String defHeaderBackgroundColor,
			String defTextColor) {
		this.samaXmlNode = xmlNode;
		this.defHeaderBackgroundColor = defHeaderBackgroundColor;
		this.defTextColor = defTextColor;
		
		if(samaXmlNode != null) {
			load ();
		}
	}

	private void load() {
		rowCells = new Vector ();
		
		Vector childs = samaXmlNode.children;
		// load assumes the node has a non-null children vector.
		int childLen = childs.size ();
		TableCell preCell = null;
		
		for(int i =0; i < childLen; i++) {
			TableCell tableCell = new TableCell ((SamaXmlNode)childs.elementAt (i), 
					defHeaderBackgroundColor, defTextColor);
			
			tableCell.previusCell = preCell;
			
			if(preCell != null) {
				preCell.nextCell = tableCell;
			}
			
			preCell = tableCell;

			if(tableCell.height > maxHeigths) {
				maxHeigths = tableCell.height;
			}
			
			rowCells.addElement (tableCell);
			
			rowCellsCount++;
		}
	}
	
	/**
	 * Replaces the cell vector only; rowCellsCount and maxHeigths keep the values set by load.
	 */
	public void setTableCells(Vector tableCells) {
		rowCells = tableCells;
	}

	public Vector getRowCells() {
		return rowCells;
	}

	public TableCell getRowCell(int index) {
		return (TableCell) rowCells.elementAt (index);
	}

	public int getRowCellsCount() {
		return rowCellsCount;
	}
	
	/**
	 * color is parsed as hex; with no cells this does nothing.
	 */
	public void setFirstCellBgColor(String color) {
		if(rowCells != null && rowCells.size() > 0){
			((TableCell)rowCells.elementAt (0)).backColor = Integer.parseInt(color ,16);
		}
	}
}

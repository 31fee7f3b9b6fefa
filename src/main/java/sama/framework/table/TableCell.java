/*
 * Models one table cell read from an XML node: the first child's text, with tabs, newlines and
 * carriage returns removed and trimmed, becomes value, and attributes set spans, sizes, hex colors
 * and multiLine. toString renders the cell as an HTML td element, while layout code feeds measured
 * sizes in through addRealWidth and addRealHeight and places the cell with setPosition.
 */
package sama.framework.table;

import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;
import sama.framework.utils.xml.SamaXmlNode;

public class TableCell {
	/**
	 * Each constant is a distinct single bit, so they can be combined with bitwise OR.
	 */
	public static final byte _NONE = 0x10; 
	
	public static final byte _LEFT = 0x02;
	public static final byte _RIGHT = 0x04;
	public static final byte _TOP = 0x01;
	public static final byte _BOTTOM = 0x08;
	
	public String value = "";
	public int width = 0;
	public int height = 0;
	public int colspan = 1;
	public int rowspan = 1;
	/**
	 * -2 marks an unset color; toString writes a color only when it is above 0, so -2 and also 0
	 * are left out of the style.
	 */
	public int backColor = -2;
	public int textColor = -2;
	public boolean multiLine = false;
	
	/**
	 * -1 means not yet placed; setPosition only fills fields that are still negative.
	 */
	public int right = -1;
	public int top = -1;
	
	public boolean showedValue = false;
	
	public TableCell nextCell = null;
	public TableCell previusCell = null;
	
	private int realWidth = 0;
	private int realHeight = 0;
	
	private SamaXmlNode samaXmlNode = null;

	public TableCell(SamaXmlNode xmlNode, String defBackgroundColor, 
			String defTextColor) {
		this.samaXmlNode = xmlNode;
		
		// Row defaults are parsed as hex before load runs, so a cell's own backColor or textColor
		// attribute overrides them; a non-hex string throws NumberFormatException.
		if(defBackgroundColor != null && defBackgroundColor.length() > 0) {
			backColor = Integer.parseInt ( defBackgroundColor ,16);
		}
			
		if(defTextColor != null && defTextColor.length() > 0) {
			textColor = Integer.parseInt ( defTextColor, 16);
		}
		
		if(xmlNode != null) {
			load ();
		}
	}
	
	private void load() {
		if(samaXmlNode.children != null) {
			SamaXmlNode val = (SamaXmlNode)samaXmlNode.children.elementAt (0); 
			
			value = StringUtils.removeChar(val.toString() , '\t');
			value = StringUtils.removeChar(value , '\n');
			value = StringUtils.removeChar(value , '\r');
		}
		
		value = value.trim ();
		
		String attribut = samaXmlNode.getAttribute ("colspan");
		if(attribut != null) {
			colspan = Integer.parseInt ( attribut );
		}
		
		attribut = samaXmlNode.getAttribute ("width");
		if(attribut != null) {
			width = Integer.parseInt ( attribut );
		}
		
		attribut = samaXmlNode.getAttribute ("height");
		if(attribut != null) {
			height = Integer.parseInt ( attribut );
		}
		
		attribut = samaXmlNode.getAttribute ("rowspan");
		if(attribut != null) {
			rowspan = Integer.parseInt ( attribut );
		}
		
		attribut = samaXmlNode.getAttribute ("backColor");
		if(attribut != null) {
			backColor = Integer.parseInt ( attribut , 16);
		}
		
		attribut = samaXmlNode.getAttribute ("multiLine");
		// Only the exact, case-sensitive string "true" turns multiLine on.
		if(attribut != null && attribut.compareTo ("true") == 0) {
			multiLine = true;
		}
		
		attribut = samaXmlNode.getAttribute ("textColor");
		if(attribut != null) {
			textColor = Integer.parseInt ( attribut , 16);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder ();
		
		sb.append ("<td dir='ltr' ");
		
		if(width > 0) {
			sb.append (" width='" + width + "px'");
		}
		
		sb.append (" style='text-align:center;");
		
		if(backColor > 0) {
			// Example: backColor 0xff gives Integer.toHexString "ff", padded to "0000ff", so the
			// style gets background-color:#0000ff.
			sb.append (" background-color:#" + left6Pad (Integer.toHexString ( backColor ) ));
		}
		
		if(textColor > 0) {
			sb.append (";color:#" + left6Pad (Integer.toHexString ( textColor ) ));
		}
		
		sb.append ("'");
		
		if(colspan > 1) {
			sb.append (" colspan='" + colspan + "'");
		}
		
		if(rowspan > 1) {
			sb.append (" rowspan='" + rowspan + "'");
		}
		
		sb.append (">");
		sb.append (SamaUtils.toHindiNumbers ( value ));
		sb.append ("</td>");
		
		return sb.toString ();
	}
	
	/**
	 * Left-pads with zeros to six characters; strings of six or more characters come back
	 * unchanged.
	 */
	private String left6Pad(String str) {
		StringBuilder sb = new StringBuilder ();
		
		for(int toprepend = 6 - str.length(); toprepend > 0; toprepend--) {
		    sb.append('0');
		}
		
		sb.append (str);
		
		return sb.toString ();
	}

	/**
	 * The first non-zero width sets realWidth and later calls are ignored, except when colspan is
	 * above 1, where every width is summed: adding 40 then 60 gives 40 for colspan 1 and 100 for
	 * colspan 2.
	 */
	public void addRealWidth(int w) {
		if(realWidth == 0 || colspan > 1) {
			realWidth += w;
		}
	}
	
	public int getRealWidth() {
		return colspan > 1 ? realWidth / rowspan : realWidth;
	}
	
	/**
	 * Same rule as addRealWidth, with rowspan deciding whether the heights of spanned rows are
	 * summed.
	 */
	public void addRealHeight(int h) {
		if(realHeight == 0 || rowspan > 1) {
			realHeight += h;
		}
	}
	
	public int getRealHeight() {
		return rowspan > 1 ? realHeight / colspan : realHeight;
	}
	
	/**
	 * Each coordinate is kept from the first call that gives it a non-negative value, so later
	 * calls do not move a placed cell.
	 */
	public void setPosition(int r, int t) {
		if(right < 0){
			right = r;
		}
		
		if(top < 0){
			top = t;
		}
	}
	
	/**
	 * Depends on setPosition having set top; before that top is -1.
	 */
	public int getBottom() {
		return top + getRealHeight();
	}
}

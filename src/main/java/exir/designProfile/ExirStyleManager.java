/*
 * Loads named styles from an XML style file into a table, once, through a lazily created
 * singleton, and serves lookups and copies of them. getStyle instead builds an unnamed style from
 * an inline "name:value;" string and never touches the table.
 */
package exir.designProfile;

import android.graphics.Color;

import exir.utils.ExirDebugger;
import exir.utils.ExirXMLUtils;
import exir.xml.XmlNode;

import java.util.Hashtable;

import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class ExirStyleManager {
	public static String _STYLE_FILENAME = "/styletest.xml";
	/**
	 * Created on the first getInstance call; the constructor loads the file immediately.
	 */
	private static ExirStyleManager instance;
	public Hashtable _StyleList;

	public ExirStyleManager() {

		this.loadFromFile();
	}

	public static ExirStyleManager getInstance() {
		if (instance == null) {
			instance = new ExirStyleManager();
		}
		return instance;
	}

	/**
	 * Returns null for an unknown name. A null name makes Hashtable.get throw; that is logged and
	 * also gives null.
	 */
	public ExirStyle findStyle(String name) {
		ExirStyle style = null;
		try {
			style = (ExirStyle) _StyleList.get(name);

		} catch (Exception e) {
			ExirDebugger.println("style '" + name + "' not exists");

		}
		return style;
	}

	public void loadFromFile() {
		_StyleList = new Hashtable();

		// In console-debug mode the external storage folder path is prefixed, and the static field
		// keeps the prefixed value.
		if (SamaUtils.consoleDebug)
			_STYLE_FILENAME = SamaUtils.getExternalStorageFolderPath(SamaUtils.packageName) + _STYLE_FILENAME;
		XmlNode styles = null;
		// Names ending in ".xml" are parsed as plain text and others with the encoded parser; a
		// parse failure silently leaves the table empty.
		if (_STYLE_FILENAME.endsWith(".xml"))
			styles = (XmlNode) ExirXMLUtils.parseXMLFromText(_STYLE_FILENAME);
		else {
			try {
				styles = (XmlNode) ExirXMLUtils.parseEncodeXML(_STYLE_FILENAME);
			} catch (Exception e) {
				return;
			}
		}
		XmlNode styleXml = null;
		if (styles != null && styles.children != null && styles.children.size() > 0) {
			ExirStyle style;
			int size = styles.children.size();
			for (int i = 0; i < size; i++) {
				styleXml = (XmlNode) styles.children.elementAt(i);
				if (styleXml != null) {
					style = new ExirStyle(styleXml);
					// A style without a name is skipped.
					if (style.name != null)
						_StyleList.put(style.name, style);
				}
			}
		}
	}

	/**
	 * Returns null for null or empty input. Elements are split on ";" and then on ":". Names are
	 * trimmed and matched case-insensitively, and unknown names are ignored. Example: "TextColor:
	 * #FF0000; fontSize:14" sets textColor through Color.parseColor and fontSize to 14, leaving
	 * every other field at its default.
	 */
	public ExirStyle getStyle(String itemStyle) {
		ExirStyle res = null;
		if (itemStyle != null && itemStyle.length() > 0) {
			res = new ExirStyle();
			String[] elements = StringUtils.Split(itemStyle, ";");
			for (int i = 0; i < elements.length; i++) {
				String[] split = StringUtils.Split(elements[i], ":");
				if (split == null || split.length < 2)
					continue;
				String elName = split[0].toLowerCase().trim();
				// An element without ":" is skipped; unparsable numbers or colors throw.
				String elValue = split[1].trim();
				if (elName.equals("backgroundcolor")) {
					res.backgroundColor = Color.parseColor(elValue);
				} else if (elName.equals("backgroundcolorselected")) {
					res.backgroundColorSelected = Color.parseColor(elValue);
				} else if (elName.equals("backgroundimage")) {
					res.backgroundImage = elValue;
				} else if (elName.equals("backgroundimageselected")) {
					res.backgroundImageSelected = elValue;
				} else if (elName.equals("width")) {
					res.width = elValue;
				} else if (elName.equals("height")) {
					res.height = elValue;
				} else if (elName.equals("paddingleft")) {
					res.paddingLeft = Integer.parseInt(elValue);
				} else if (elName.equals("paddingright")) {
					res.paddingRight = Integer.parseInt(elValue);
				} else if (elName.equals("paddingbottom")) {
					res.paddingBottom = Integer.parseInt(elValue);
				} else if (elName.equals("paddingtop")) {
					res.paddingTop = Integer.parseInt(elValue);
				} else if (elName.equals("margintop")) {
					res.marginTop = Integer.parseInt(elValue);
				} else if (elName.equals("marginleft")) {
					res.marginLeft = Integer.parseInt(elValue);
				} else if (elName.equals("marginright")) {
					res.marginRight = Integer.parseInt(elValue);
				} else if (elName.equals("marginbottom")) {
					res.marginBottom = Integer.parseInt(elValue);
				} else if (elName.equals("textcolor")) {
					res.textColor = Color.parseColor(elValue);
				} else if (elName.equals("fontfamily")) {
					res.fontFamily = elValue;
				} else if (elName.equals("fontsize")) {
					res.fontSize = Integer.parseInt(elValue);
				} else if (elName.equals("linespace")) {
					res.lineSpace = Float.parseFloat(elValue);
				} else if (elName.equals("align")) {
					res.align = elValue;
				}
			}
		}
		return res;
	}

	/**
	 * The name must match a loaded style; otherwise findStyle returns null and the clone call
	 * throws a NullPointerException.
	 */
	public ExirStyle cloneStyle(String styleName) {
		ExirStyle style = this.findStyle(styleName);
		ExirStyle newStyle = style.clone();
		return newStyle;
	}
}

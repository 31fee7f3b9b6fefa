/*
 * Holds named UI settings read from an XML file whose root's children each carry name and value
 * attributes. loadAsPath walks those children and copies each value into the field of the same
 * name, also pushing the two message colors into Portlet static fields as ints via
 * SamaUtils.toInt32. parse picks the source: paths starting with "!" are opened as files, others
 * as classpath resources read as UTF-8, and parseXML turns the reader into an XmlNodeBase tree.
 * getInstance shares one lazily built instance that loads /assets/default.xml.
 */
package sama.framework.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import sama.framework.app.Portlet;
import sama.framework.xml.GenericXmlParser;
import sama.framework.xml.XmlNodeBase;

public class Defaults {
	/**
	 * Last path loaded; for "!" paths parse replaces it with the result of
	 * SamaUtils.removeFileStartWith.
	 */
	public String path;
	
	public String defaultFont;
	public String defaultTextFont;
	
	public String searchDefaultHeadFont;
	
	public String searchTextFont;
	public String searchTextFontSize;
	
	public String searchHeadFontSize;
	public String searchHeadFontColor;
	public String searchHeadFont;
	public String searchHeadBackground;
	public String searchBlue_search;
	public String searchBlue_searchData;
	
	public String messageBackColor;
	public String messageFontColor;

	public String searchItemTopTextColor;
	public String searchItemDownTextColor;

	public String searchSensetiveTextColor;
	public String lastSearchBackground;
	public String lastSearchBackgroundData;
	public String lastSearchTopFontColor;

	public String searchResultTextFont;
	public String searchResultTextFontColor;
	public String searchResultTextFontSize;
	public String searchResultTextFontBackground;
	public String searchResultTextFontBackgroundData;
	
	public String searchResultHighlightFontColor;
	
	public String searchToolbarClose;
	public String searchToolbarFind;
	
	public String searchColumnsTextColor;
	public String searchColumnsTextSize;
	public String searchColumnsBackground;
	public String searchColumnsBackgroundData;
	
	public String searchBoxTextColor;
	
	public String textbox_search_back;
	public String textbox_search_backData;
	
	/**
	 * These initial values remain whenever the file has no entry with the matching name.
	 */
	public String advanceMapSkyImage = "map_sky_small.png";
	public String advanceMapBackgroundImage = "map_background_plane.png";
	public String advanceMapMarkerImage = "map_olmarker.png";
	
	/**
	 * No name in loadAsPath sets these three, so they always keep these values.
	 */
	public String advanceMapMarkerStart = "map_start.png";
	public String advanceMapMarkerStop = "map_stop.png";
	public String advanceMapMarkerCenter = "map_current_pos.png";
	
	public String rollingMenuTextColor = "#ffffffff";
	public String rollingMenuBackColor = "#ff414141";
	
	/**
	 * Set by getInstance on first use; being public, it can also be assigned directly.
	 */
	public static Defaults instance;
	
	//empty constructor, load default.xml from assets by default
	public Defaults(){
		// Any exception from loading, including a NullPointerException when parse returned null,
		// is printed and leaves unloaded fields at their initial values or null.
		try {
			loadAsPath("/assets/default.xml");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//lazily create the shared Defaults instance
	public static Defaults getInstance() {
		// The first call builds and loads the instance; later calls return the same object without
		// reloading.
		if (instance == null) {
			instance = new Defaults();
		}
		
		return instance;
	}
	
	/**
	 * Returns null if anything throws, after printing the stack trace.
	 */
	public static XmlNodeBase parseXML(Reader r) {
		XmlNodeBase output = null;
		KXmlParser parser = new KXmlParser();
		try {
			parser.setInput(r);
			output = new GenericXmlParser().parseXML(parser,true);
			// Closing here means callers need not close the reader after a successful parse.
			r.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}
	
	public void loadAsPath(String default_path){
		// path must be set before parse runs, because parse's classpath branch opens this.path
		// rather than its argument.
		this.path = default_path;
		int n = 0;
		XmlNodeBase xmlDefault = parse(default_path);
		
		// A null result from parse throws NullPointerException here; a root with no children
		// leaves every field unchanged.
		if (xmlDefault.children != null) {
			n = xmlDefault.children.size();
			XmlNodeBase _xmlNode;
			String _nodeName, _nodeValue;
			// Names match exactly and case-sensitively; unknown names are skipped, and when a name
			// repeats the later entry wins.
			for (int i = 0; i < n; i++) {
				_xmlNode = (XmlNodeBase) xmlDefault.children.elementAt(i);
				_nodeName = _xmlNode.getAttribute("name");
				_nodeValue = _xmlNode.getAttribute("value");
				if (_nodeName.compareTo("defaultFont") == 0) {
					defaultFont = _nodeValue;
				} else if (_nodeName.compareTo("defaultTextFont") == 0) {
					defaultTextFont = _nodeValue;
				} else if (_nodeName.compareTo("messageBackColor") == 0) {
					messageBackColor = _nodeValue;
					// Besides keeping the string, the converted color is stored in a Portlet
					// static field, so loading changes state shared beyond this object.
					Portlet.messageBackColor = SamaUtils.toInt32(_nodeValue);
				} else if (_nodeName.compareTo("messageFontColor") == 0) {
					messageFontColor = _nodeValue;
					// Same dual store as messageBackColor, converting the string just saved.
					Portlet.MessageFontColor = SamaUtils.toInt32(messageFontColor);
				} else if (_nodeName.compareTo("searchDefaultHeadFont") == 0) {
					searchDefaultHeadFont = _nodeValue;
				} else if (_nodeName.compareTo("searchTextFont") == 0) {
					searchTextFont = _nodeValue;
				} else if (_nodeName.compareTo("searchTextFontSize") == 0) {
					searchTextFontSize = _nodeValue;
				} else if (_nodeName.compareTo("searchHeadFontSize") == 0) {
					searchHeadFontSize = _nodeValue;
				} else if (_nodeName.compareTo("searchHeadFontColor") == 0) {
					searchHeadFontColor = _nodeValue;
				} else if (_nodeName.compareTo("searchHeadFont") == 0) {
					searchHeadFont = _nodeValue;
				} else if (_nodeName.compareTo("searchHeadBackground") == 0) {
					searchHeadBackground = _nodeValue;
				} else if (_nodeName.compareTo("searchBlue_search") == 0) {
					searchBlue_search = _nodeValue;
				} else if (_nodeName.compareTo("searchBlue_searchData") == 0) {
					searchBlue_searchData = _nodeValue;
				} else if (_nodeName.compareTo("searchItemDownTextColor") == 0) {
					searchItemDownTextColor = _nodeValue;
				} else if (_nodeName.compareTo("searchItemTopTextColor") == 0) {
					searchItemTopTextColor = _nodeValue;
				} else if (_nodeName.compareTo("searchToolbarClose") == 0) {
					searchToolbarClose = _nodeValue;
				} else if (_nodeName.compareTo("searchToolbarFind") == 0) {
					searchToolbarFind = _nodeValue;
				} else if (_nodeName.compareTo("searchSensetiveTextColor") == 0) {
					searchSensetiveTextColor = _nodeValue;
				} else if (_nodeName.compareTo("lastSearchBackground") == 0) {
					lastSearchBackground = _nodeValue;
				} else if (_nodeName.compareTo("lastSearchBackgroundData") == 0) {
					lastSearchBackgroundData = _nodeValue;
				} else if (_nodeName.compareTo("lastSearchTopFontColor") == 0) {
					lastSearchTopFontColor = _nodeValue;
				} else if (_nodeName.compareTo("searchResultTextFont") == 0) {
					searchResultTextFont = _nodeValue;
				} else if (_nodeName.compareTo("searchResultTextFontSize") == 0) {
					searchResultTextFontSize = _nodeValue;
				} else if (_nodeName.compareTo("searchResultTextFontColor") == 0) {
					searchResultTextFontColor = _nodeValue;
				} else if (_nodeName
						.compareTo("searchResultTextFontBackground") == 0) {
					searchResultTextFontBackground = _nodeValue;
				} else if (_nodeName.compareTo("searchResultTextFontBackgroundData") == 0) {
					searchResultTextFontBackgroundData = _nodeValue;
				} else if (_nodeName.compareTo("searchResultHighlightFontColor") == 0) {
					searchResultHighlightFontColor = _nodeValue;
				} else if (_nodeName.compareTo("searchColumnsBackground") == 0) {
					searchColumnsBackground = _nodeValue;
				} else if (_nodeName.compareTo("searchColumnsBackgroundData") == 0) {
					searchColumnsBackgroundData = _nodeValue;
				} else if (_nodeName.compareTo("searchColumnsTextColor") == 0) {
					searchColumnsTextColor = _nodeValue;
				} else if (_nodeName.compareTo("searchColumnsTextSize") == 0) {
					searchColumnsTextSize = _nodeValue;
				} else if (_nodeName.compareTo("textbox_search_back") == 0) {
					textbox_search_back = _nodeValue;
				} else if (_nodeName.compareTo("textbox_search_backData") == 0) {
					textbox_search_backData = _nodeValue;
				} else if (_nodeName.compareTo("searchBoxTextColor") == 0) {
					searchBoxTextColor = _nodeValue;
				} else if (_nodeName.compareTo("advanceMapSkyImage") == 0) {
					advanceMapSkyImage = _nodeValue;
				} else if (_nodeName.compareTo("advanceMapBackgroundImage") == 0) {
					advanceMapBackgroundImage = _nodeValue;
				} else if (_nodeName.compareTo("advanceMapMarkerImage") == 0) {
					advanceMapMarkerImage = _nodeValue;
				} else if (_nodeName.compareTo("rollingMenuBackColor") == 0) {
					rollingMenuBackColor = _nodeValue;
				} else if (_nodeName.compareTo("rollingMenuTextColor") == 0) {
					rollingMenuTextColor = _nodeValue;
				}
			}
		}
	}

	private XmlNodeBase parse(String default_path) {
		XmlNodeBase xmlDefault = null;
		
		// A leading "!" marks a file-system path; FileNotFoundException is printed and null
		// returned.
		if(default_path.startsWith("!")){
			this.path  = SamaUtils.removeFileStartWith( default_path);
			try {
				FileReader fr = new FileReader (new File(path));
				xmlDefault = parseXML (fr);
			} catch (FileNotFoundException e) {
				e.printStackTrace ();
			}
		} else{
			InputStreamReader reader;
			try {
				// getResourceAsStream resolves this.path on the classpath; a missing resource
				// yields null, which InputStreamReader rejects with a NullPointerException that
				// propagates to loadAsPath's caller.
				reader = new InputStreamReader(Defaults.class.getResourceAsStream(this.path),
				"UTF-8");
				xmlDefault = parseXML (reader);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace ();
			}
			
		}
		return xmlDefault;
	}
}

/*
 * Holds the singleton of profile elements loaded from an XML profile file, keyed by each top-level
 * child's name attribute. The constructor loads the file at once, so the first getInstance call is
 * the one that reads it.
 */
package exir.designProfile;

import exir.utils.ExirDebugger;
import exir.utils.ExirXMLUtils;
import exir.xml.XmlNode;

import java.util.Hashtable;

import sama.framework.utils.SamaUtils;

public class ExirProfileManager extends ProfileManager {
	public static String _PROFILE_FILENAME = "/profiletest.xml";

	public Hashtable _ProfilesList;

	public ExirProfileManager() {

		this.loadFromFile();
	}

	public static ProfileManager getInstance() {
		if (instance == null) {
			instance = new ExirProfileManager();
		}
		return (ExirProfileManager) instance;
	}

	@Override
	public ProfileElement findProfile(String name) {
		// Returns null for an unknown name. A null name makes Hashtable.get throw; that is logged
		// and also gives null.
		ExirProfileElement element = null;
		try {
			element = (ExirProfileElement) _ProfilesList.get(name);

		} catch (Exception e) {
			ExirDebugger.println("profile '" + name + "' not exists");

		}
		return element;
	}

	public void loadFromFile() {
		_ProfilesList = new Hashtable();
		// In console-debug mode the external storage folder path is prefixed, and the static field
		// keeps the prefixed value.
		if (SamaUtils.consoleDebug)
			_PROFILE_FILENAME = SamaUtils.getExternalStorageFolderPath(SamaUtils.packageName) + _PROFILE_FILENAME;

		XmlNode profiles = null;
		// Names ending in ".xml" are parsed as plain text; any other name goes through the encoded
		// parser, and a failure there leaves the list empty.
		if (_PROFILE_FILENAME.endsWith(".xml"))
			profiles = ExirXMLUtils.parseXMLFromText(_PROFILE_FILENAME);
		else {
			try {
				profiles = ExirXMLUtils.parseEncodeXML(_PROFILE_FILENAME);
			} catch (Exception e) {
				ExirDebugger.println(">>>>> invalid profile : " + _PROFILE_FILENAME);
				return;
			}
		}
		XmlNode profileXml = null;
		if (profiles != null && profiles.children != null && profiles.children.size() > 0) {
			ExirProfileElement item;
			int size = profiles.children.size();
			for (int i = 0; i < size; i++) {
				profileXml = (XmlNode) profiles.children.elementAt(i);
				item = new ExirProfileElement(profileXml);
				try {
					// A profile without a name is stored under the empty string. A later profile
					// with the same name replaces the earlier one.
					if (item.name == null)
						item.name = "";
					_ProfilesList.put(item.name, item);
				} catch (Exception e) {
					ExirDebugger.println("profile '" + item.name + "' exists");
				}
			}
		}
	}
}

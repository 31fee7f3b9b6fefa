/*
 * Loads a binary translation table once into static fields, from sdcardFilePath when it is set and
 * otherwise from a bundled resource. Keys are found by binary search. The language index comes
 * from the first LanguageItem stored through ObjectManager. getInstance creates the singleton, and
 * the constructor triggers the load. getKeyValue(String) reads the static _Instance, so
 * getInstance must have been called before it.
 */
package exir.language;

import exir.utils.ExirDebugger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.Application;
import sama.framework.db.ObjectManager;
import sama.framework.io.File;
import sama.framework.io.FileInputStream;
import sama.framework.utils.IO;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class LanguageManager extends ObjectManager{

	public static final String MSG_SERVER_NOT_EXISTS = "MSG_SERVER_NOT_EXISTS";
	public static final String MSG_ERROR_IN_CONNECTION = "MSG_ERROR_IN_CONNECTION";
	public static final String MSG_ERROR_IN_SERVER = "MSG_ERROR_IN_SERVER";
	public static final String MSG_WAIT_FOR_SERVER = "MSG_WAIT_FOR_SERVER";
	public static final String MSG_ERROR_RECIVE_DATA = "MSG_ERROR_RECIVE_DATA";
	public static final String MSG_IN_DOWNLOAD = "MSG_IN_DOWNLOAD";
	public static final String MSG_IN_PROCESS = "MSG_IN_PROCESS";
	
	/**
	 * Static, so every instance shares them. A failed read resets both to null.
	 */
	public static Vector _Languages;
	public static LanguageKey[] _Keys;
	public static final String _RESURCE_START_STRING = "@";
	/**
	 * Must be set before the first load to take effect. A non-blank path takes priority over the
	 * resource, and a file that cannot be opened ends the load with nothing loaded.
	 */
	public static String sdcardFilePath = "";
	
	private static LanguageManager _Instance;
	
	public static LanguageManager getInstance(){
		if (_Instance == null) {
			_Instance = new LanguageManager();
			
		}
		
		return _Instance;
	}
	
	public LanguageManager() {
		super("Language", new LanguageItem(-1, 0), true);
		loadOptionsFromFile();
	}
	
	public void loadOptionsFromFile() {

		// Loads only while both are null, so after a successful load later calls do nothing, while
		// a failed read leaves them null and the next call retries.
		if (_Languages == null && _Keys == null) {
			
			InputStream is = null;
            if (sdcardFilePath != null && sdcardFilePath.trim().length() > 0) {
            	sdcardFilePath=SamaUtils.removeFileStartWith(sdcardFilePath);
				try {
					is = new FileInputStream(new File(sdcardFilePath));
				} catch (Exception e) {
					ExirDebugger.println("'"+sdcardFilePath+"' not found");
					return;
				}
				ExirDebugger.println("read language from : '"+sdcardFilePath+"'");
			} else {
				is = this.getClass().getResourceAsStream(getLangPath());
			}
			if (is != null) {
				DataInputStream dis = new DataInputStream(is);
				try {
					// The file holds an int language count, then a title string and a
					// right-to-left boolean for each language, then an int key count, then each
					// key name followed by one value per language. Carets are stripped from every
					// string.
					int langCount = IO.readInt(dis);
					_Languages = new Vector();
					for (int i = 0; i < langCount; i++) {
						LanguageItem li = new LanguageItem();
						StringBuffer lang = IO.readString(dis);
						StringUtils.replaceString(lang, "^", "");
						li.title = lang.toString();
						li.languageIndex = i;
						li.isRightToLeft=IO.readBoolean(dis);
						
						_Languages.addElement(li);
					}
					
					int keyCount = IO.readInt(dis);
					setKeys(new LanguageKey[keyCount]);
					for (int i = 0; i < keyCount; i++) {
						StringBuffer key = IO.readString(dis);
						StringUtils.replaceString(key, "^", "");
						String[] keyValues = new String[langCount];
						for (int j = 0; j < langCount; j++) {
							StringBuffer value = IO.readString(dis);
							StringUtils.replaceString(value, "^", "");
							keyValues[j] = value.toString();
						}
						// Keys are stored lowercased to match the lowercased search in
						// getLanguageKey. The binary search also needs the file to list keys in
						// ascending order.
						_Keys[i] = new LanguageKey(key.toString().toLowerCase(), keyValues);
					}

					// The streams are closed only when reading succeeds.
					is.close();
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
					_Languages = null;
					setKeys(null);
				}
				
			}
		}
		return;
	}
	
	public String getKeyValue(String key)
	{
		// Falls back to index 0 when no language item is stored.
		LanguageItem lang = _Instance.getFirst();
		
		return getKeyValue(key, lang.languageIndex);
	}
	
	private String getKeyValue(String key, int languageIndex)
	{
		String keyValue;

		// Returns "" when nothing is loaded or the index is past the language count.
		if(_Languages != null && languageIndex < _Languages.size())
		{
			LanguageKey langKey = getLanguageKey(key);
			
			keyValue = langKey.getKeyValue(languageIndex);
			
		}
		else
		{
			ExirDebugger.println(">>> Language Index :'"+languageIndex+"' not found");
			keyValue = "";
		}
		
		return keyValue;
	}
	
	public LanguageKey getLanguageKey(String key)
	{
		// Lowercases and trims the key. Example with keys a, m, z and search "m": start=0, end=2,
		// so mid=1 matches at once.
		String s = key.trim().toLowerCase();

		int start = 0;
		int end = _Keys.length - 1;
		while (start <= end) {
			int midPt = (start + end) / 2;
			String keyTemp = _Keys[midPt].getKey().trim();
			if (keyTemp.compareTo(s) == 0)
				return _Keys[midPt];
			else if (keyTemp.compareTo(s) < 0) // Search the upper half
				start = midPt + 1;
			else
				end = midPt - 1;
		}

		ExirDebugger.println(">>> Key :'" + s + "' not found");

		// An unknown key gets a new key whose value in every language is the lowercased key
		// itself. This needs _Languages to be loaded.
		return new LanguageKey(s, getEmptyValues(s));
		
	}
	
	private String[] getEmptyValues(String key){
		int size = _Languages.size();
		String[] keyValues = new String[size];
		
		for (int i = 0; i < size; i++) {
			keyValues[i] = key;
		}
		
		return keyValues;
	}
	
	
	private String getLangPath() {
		return Application.isAndroid ? "/assets/s/L.bin" : "/s/L.bin";

	}
	
	public LanguageItem getFirst() {
		Enumeration en = getEnumeration();
		// When nothing is stored, the result is a fresh item with index 0 and right-to-left true.
		LanguageItem o = en.hasMoreElements()? ((LanguageItem)en.nextElement()):(new LanguageItem(-1, 0));
		return o;
	}
	
	public Vector getLanguages() {
		return _Languages;
	}

	public void setLanguages(Vector _Languages) {
		LanguageManager._Languages = _Languages;
	}

	public LanguageKey[] getKeys() {
		return _Keys;
	}

	public void setKeys(LanguageKey[] _Keys) {
		LanguageManager._Keys = _Keys;
	}

	public boolean langIsRightToleft() {
		LanguageItem item = getFirst();
		return item.isRightToLeft;
	}
	
	public LanguageItem findLang(int languageIndex) {
			LanguageItem item = null;
			if (_Languages != null && _Languages.size()!=0) {
				try {
					// An index out of range is caught and gives null, as does an empty or missing
					// list.
					item = (LanguageItem) _Languages.elementAt(languageIndex);
				} catch (Exception e) {
				}
			}
			return item;
	}
	
	public  String getKeyValue(String key,String defaultNotExists) {
		String val = getKeyValue(key);
		// A value equal to the key, ignoring case, is what an unknown key produces, so it is
		// treated as missing. For an unknown "Title", the value "title" makes the method return
		// defaultNotExists.
		if(val==null || val.length()<=0 || key.toLowerCase().compareTo(val.toLowerCase())==0){
		val=defaultNotExists;}
		return val;
	}
}

/*
 * Holds one translation key and its values, one per language index.
 */
package exir.language;

import exir.utils.ExirDebugger;

public class LanguageKey 
{
	private String _Key;
	private String[] _KeyValues; 
	
	public LanguageKey(String key , String[] keyValues)
	{
		setKey(key);
		setKeyValues(keyValues);
	}

	public String getKey()
	{
		return _Key;
	}

	public void setKey(String _Key)
	{
		this._Key = _Key;
	}

	public String[] getKeyValues()
	{
		return _KeyValues;
	}

	public void setKeyValues(String[] _KeyValues)
	{
		this._KeyValues = _KeyValues;
	}
	
	public String getKeyValue(int languageIndex)
	{
		String val;
		// An index at or past the array length, or a null array, gives "" with a debug message, so
		// two values and index 2 give "". A negative index throws ArrayIndexOutOfBoundsException.
		if(_KeyValues != null && _KeyValues.length > languageIndex)
		{
			val = _KeyValues[languageIndex];			
		}
		else
		{
			ExirDebugger.println("_KeyValues is null, no language set.");
			val = "";
		}
		
		return val;
	}
}

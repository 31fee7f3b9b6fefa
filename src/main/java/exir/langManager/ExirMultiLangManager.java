/*
 * validateString ignores its argument and always returns an empty string.
 */
package exir.langManager;

public class ExirMultiLangManager
{
	public String validateString(String value)
	{			
		return "";
	}
}

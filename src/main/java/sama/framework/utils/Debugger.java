/*
 * All three methods have empty bodies, so calls do nothing.
 */
package sama.framework.utils;

public class Debugger {
	
	public static void debug(String text) {
	}
	
	public static void showDebugMSG_SMall(String smallDebug)
	{
	}
	
	public static void showDebugMSG(String message) {
	}
}

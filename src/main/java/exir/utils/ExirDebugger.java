/*
 * Prints debug messages with a fixed prefix to standard output while DoDebug is true.
 */
package exir.utils;

public class ExirDebugger {
	public static boolean DoDebug = true;

	public static void println(String str) {
		if (DoDebug)
			System.out.println("Exir Debuger : " + str);
	}

}

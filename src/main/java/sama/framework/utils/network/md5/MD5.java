/*
 * The constructor keeps no bytes, and doFinal and toHex both return null.
 */
package sama.framework.utils.network.md5;

public class MD5 {

	public MD5(byte[] bytes) {
	}

	public static String toHex(Object doFinal) {
		return null;
	}

	public String doFinal() {
		return null;
	}
}

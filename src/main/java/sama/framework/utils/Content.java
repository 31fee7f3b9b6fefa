/*
 * readPos returns 0 for every index and keeps no state.
 */
package sama.framework.utils;

public class Content {
	public short readPos(int i) {
		return 0;
	}
}

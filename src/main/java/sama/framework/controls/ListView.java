/*
 * Holds one global highlight height that any code may read or set.
 */
package sama.framework.controls;

public class ListView {
    /**
     * highlight size
     */
    public static int HighlightHeight;
}

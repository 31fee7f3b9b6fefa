package sama.framework.controls;

/**
 * All three constants equal 0, so no code can tell these modes apart by value.
 */
public class Scrollbar {
    /**
     * do not render scrollbar in any cost
     */
    public static final int SCROLLBAR_NONE = 0;
    /**
     * Vertical-Scrollbar scrollbar on form
     */
    public static final int VERTICAL_SCROLLBAR = 0;
    /**
     * transparent scrollbar
     */
    public static final int TRANSPARENT_SCROLLBAR = 0;
}

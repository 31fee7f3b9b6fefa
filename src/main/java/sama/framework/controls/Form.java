package sama.framework.controls;

/**
 * Holds a single shared color value for every form, set once and read statically.
 */
public class Form {
    /**
     * focused background color of the form or any sub component of the form
     */
    public static int FocusedColor;
}

package sama.framework.controls.transparent;

public class TransparentCharSelector {
    /**
     * keyboard button back color
     */
    public static int backColor;
    /**
     * keyboard selected button back color
     */
    public static int focusedBackColor;
    /**
     * keyboard button font color
     */
    public static int fontColor;
    /**
     * keyboard selected button font color
     */
    public static int focusedFontColor;
    /**
     * keyboard layout
     */
    public static int KeyboardLayout;
    /**
     * keyboard button border color
     */
    public static int borderColor;
    /**
     * Sony Ericson keyboard
     */
    public static int _SonyKeyboard;
    /**
     * Nokia keyboard
     */
    public static int _NokiaKeyboard;

}

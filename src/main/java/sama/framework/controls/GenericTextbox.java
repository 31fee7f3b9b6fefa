package sama.framework.controls;

import sama.framework.utils.Rect;

/**
 * Contract for text-entry controls driven by a virtual keyboard, which edits only at the end of
 * the text.
 */
public interface GenericTextbox {

    /**
     * remove last char
     */
    public void removeLastChar();

    /**
     * called when the virtual keyboard has closed
     */
    public void keyboardClosed();

    /**
     * insert char to end
     */
    public void insertLastChar(char ch);

    /**
     * @return control height
     */
    public int getHeight();

    /**
     * return boundry of rectangle in-screen taken by component
     */
    public Rect getBounds();
}

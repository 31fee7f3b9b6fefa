package javax.microedition.lcdui;

/**
 * The J2ME text box form of this port. Application.showOtherForm takes one and calls nothing on
 * it, so it has no members.
 */
public class TextBox {
}

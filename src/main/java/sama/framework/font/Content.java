/*
 * Declares an empty public class in the font package, without members.
 */
package sama.framework.font;

public class Content {
}

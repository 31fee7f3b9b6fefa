/*
 * Declares a public class with no fields or methods.
 */
package sama.framework.app.dialog;

public class TimeUtils {
}

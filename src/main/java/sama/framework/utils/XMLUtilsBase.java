/*
 * An empty class that declares no members.
 */
package sama.framework.utils;

public class XMLUtilsBase {
}

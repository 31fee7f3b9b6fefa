/*
 * Empty subclass of the standard string writer, adding nothing of its own to it.
 */
package sama.framework.io;

public class StringWriter extends java.io.StringWriter {

}

/*
 * Empty class with no members; the dialog code uses sama.framework.menu.Command instead.
 */
package sama.framework.app;

public class Command {

}

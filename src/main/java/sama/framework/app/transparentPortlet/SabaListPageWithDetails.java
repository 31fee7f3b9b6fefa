/*
 * Declares a public class with no fields or methods.
 */
package sama.framework.app.transparentPortlet;

public class SabaListPageWithDetails
{
}

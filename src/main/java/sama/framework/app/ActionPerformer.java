/*
 * Empty marker type; ConfirmPortletMoveUP holds its OK and cancel callbacks as this type.
 */
package sama.framework.app;

public interface ActionPerformer {

}

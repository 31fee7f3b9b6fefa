/*
 * Callback pair a dialog owner implements to learn whether the user cancelled or confirmed.
 */
package sama.framework.app.dialog;

public interface ShowDialogEvents {
	public void onCancel();

	public void onOK();
}

package exir.systemCommand;

/**
 * @brief
 * this interface used to force an direct class to do nesessary tasks for finish the modile
 */
public interface ExirFinishModuleInterface {
	/**
	 * Called when the module is to be finished.
	 */
	public abstract void finishModulePress();
}

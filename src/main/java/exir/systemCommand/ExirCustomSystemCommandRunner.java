/*
 * Contract for running a system command chosen by identifier, given local variables, the command
 * runner and module.
 */
package exir.systemCommand;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;

public interface ExirCustomSystemCommandRunner {
	void runSystemCommand(String identifier,
			ExirLocalVariableProvidor localVariableProvidor,
			ExirCommandRunner commandRunner, ModuleItem module);
}

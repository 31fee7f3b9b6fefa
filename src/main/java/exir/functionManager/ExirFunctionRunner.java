/*
 * Runs one XML function definition by executing its "doCommand" child in a new ExirCommandRunner,
 * with the caller's local variable provider and module. prepareOutputVariable creates the "$" plus
 * function name variable that carries a result back to the caller.
 */
package exir.functionManager;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.xml.XmlNode;

public class ExirFunctionRunner
{
    /**
     * Assigned only by run, so it is null before the first call and replaced on each later call.
     */
    private ExirCommandRunner commandRunner;
    private final XmlNode xmlFunction;
    private final ExirLocalVariableProvidor localVariableProvidor;
	private final ModuleItem _Module;
    private String functionName;

    public ExirFunctionRunner(XmlNode xmlFunction, ExirLocalVariableProvidor localVariableProvidor, ModuleItem module)
    {
        this.xmlFunction = xmlFunction;
        this.localVariableProvidor = localVariableProvidor;
		this._Module = module;
        // The name is read from the definition once. A null definition fails here with
        // NullPointerException.
        this.functionName = xmlFunction.getAttribute(null, "name");
    }

    public void run()
    {
        ExirDebugger.println("-----run function = " + functionName);
        XmlNode xmlCommand = xmlFunction.getChildNodeByTag("doCommand");
        commandRunner = new ExirCommandRunner(xmlCommand, localVariableProvidor, _Module);
        commandRunner.run();
    }

    public void prepareOutputVariable(ExirLocalVariableProvidor callerLvp,ExirLocalVariableProvidor functionLvp , XmlNode xmlFunction)
    {
        // The parameter xmlFunction shadows the field, so outputType comes from the argument while
        // the variable name comes from the field. A definition with no outputType gets no output
        // variable.
        String outputType = xmlFunction.getAttribute(null , "outputType");
        if(outputType != null)
		{
	        try
			{
				// Any exception while building or storing the value is printed and swallowed,
				// which can leave the output variable unset.
				ExirVariableValue ev = new ExirVariableValue(ExirVariableValue.getTypeFromString(outputType));
				String variableName = "$" + functionName;
				// Both providers hold the caller's value object (setVariable keeps one the caller
				// already has), so what the function writes is what the caller reads.
				callerLvp.setVariable(variableName , ev);
				functionLvp.setVariable(variableName , callerLvp.getVariable(variableName));
			}
	        catch (Exception e)
			{
	            e.printStackTrace();
	        }
		}
    }

    public XmlNode getXMLFunction()
    {
        return xmlFunction;
    }
}

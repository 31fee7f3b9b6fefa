/*
 * Runs the control-flow nodes of an XML script (if, for, while and for-each). Conditions are
 * checked with ExirConditionManager, and each node's "doCommand" child runs through a branch
 * runner made by ExirCommandRunner.createBranch. The loops fetch the loop variable's value object
 * once and overwrite it before each pass. runIf works on the runner passed to it, while the loops
 * use the runner given to the constructor.
 */
package exir.executeManager;

import exir.commandRunner.ExirCommandRunner;
import exir.conditonManager.ExirConditionManager;
import exir.variableManager.ExirVariableValue;
import exir.xml.XmlNode;

import java.util.Vector;

public class  ExirExecuteManager
{
	private final ExirCommandRunner commandRunner;
	public ExirExecuteManager(ExirCommandRunner commandRunner) {
		this.commandRunner = commandRunner;
	}

	/**
	 * The runner passed in is used for both the condition check and the branch. When the condition
	 * fails and there is no "else" child, nothing runs.
	 */
	public void runIf(ExirCommandRunner commandRunner , XmlNode xmlIf)
	{

		ExirConditionManager conditionManager = new ExirConditionManager();
		
		XmlNode xmlCondition = xmlIf.getChildNodeByTag("condition");

		if(conditionManager.checkXMLCondition(commandRunner , xmlCondition))
		{
			XmlNode xmlCommand = xmlIf.getChildNodeByTag("doCommand");
			ExirCommandRunner newCommandRunner = commandRunner.createBranch(xmlCommand);
			newCommandRunner.run();
		
		}
		else
		{
			XmlNode xmlElse = xmlIf.getChildNodeByTag("else");
			if(xmlElse != null)
			{
				XmlNode xmlCommand = xmlElse.getChildNodeByTag("doCommand");
				ExirCommandRunner newCommandRunner = commandRunner.createBranch(xmlCommand);
				newCommandRunner.run();
			}
		}
	}
	
	public void runFor(XmlNode xmlFor)
	{
		// The variable name is read with a null runner, unlike "from" and "to", which are read
		// through the runner.
		String paramName = xmlFor.getAttribute(null, "variable");
		int from = Integer.parseInt(xmlFor.getAttribute(commandRunner, "from"));
		// Integer.parseInt throws NumberFormatException when either attribute is not an integer.
		int to = Integer.parseInt(xmlFor.getAttribute(commandRunner, "to"));
		
		XmlNode xmlCommand = xmlFor.getChildNodeByTag("doCommand");
		// One branch runner is made before the loop and reused for every pass.
		ExirCommandRunner forCommandRunner = commandRunner.createBranch(xmlCommand);
		ExirVariableValue ev = commandRunner.getParamValue(paramName);
		// The range is half-open: from=0 and to=3 run the body with 0, 1 and 2, and to<=from runs
		// it zero times.
		for(int i=from ; i<to ; i++)
		{
			ev.setIntValue(i);
			forCommandRunner.run();
		}
	}
	
	public void runWhile(XmlNode xmlWhile)
	{
		XmlNode xmlCommand = xmlWhile.getChildNodeByTag("doCommand");
		ExirCommandRunner whileCommandRunner = commandRunner.createBranch(xmlCommand);
		XmlNode xmlCondition = xmlWhile.getChildNodeByTag("condition");
		ExirConditionManager conditionManager = new ExirConditionManager();
		boolean result = true;
		// The condition is checked before every pass, against the outer runner rather than the
		// branch, so a condition that is false at the start runs the body zero times.
		while(result)
		{
			result = conditionManager.checkXMLCondition(commandRunner, xmlCondition);
			if(result)
				whileCommandRunner.run();
		}
	}
	
	public void runSwitchCase(String xmlString)
	{
		
	}
	
	public boolean checkSwitchCase(String caseXMLString)
	{
		return false;
	}
	
	public void runForEach(XmlNode xmlForEach)
	{
		String paramName = xmlForEach.getAttribute(null, "variable");
		Vector params = new Vector();
		XmlNode xmlParams = xmlForEach.getChildNodeByTag("params");
		
		// A "params" child is required here. Each of its children adds the resolved "value"
		// attribute, and every value is collected before any pass runs.
		int count = xmlParams.children.size();
		
		for(int i=0 ; i<count ; i++)
		{
			XmlNode xmlParam = (XmlNode)xmlParams.children.elementAt(i);
			params.addElement(xmlParam.getAttribute(commandRunner , "value"));
		}
		
		XmlNode xmlCommand = xmlForEach.getChildNodeByTag("doCommand");
		ExirCommandRunner forCommandRunner = commandRunner.createBranch(xmlCommand);
		ExirVariableValue ev = commandRunner.getParamValue(paramName);
		for(int i=0 ; i<count ; i++)
		{
			ev.setStringValue(params.elementAt(i).toString());
			forCommandRunner.run();
		}
	}
	
	
}

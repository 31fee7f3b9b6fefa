/*
 * Interprets a block of XML commands. Each child element of the block is one command, and its tag
 * name picks a handler in executeCommand. Commands run in document order, and all of them share
 * one local variable provider and the module passed in. Loops and conditionals are handed to
 * ExirExecuteManager, which can call createBranch to get a child runner. An exception from any
 * command stops the rest of the block; continueCommand lets a caller resume after the command that
 * was running.
 */
package exir.commandRunner;

import exir.executeManager.ExirExecuteManager;
import exir.functionManager.ExirFunctionProvidor;
import exir.functionManager.ExirFunctionRunner;
import exir.generic.ExirGeneric;
import exir.language.LanguageManager;
import exir.module.ModuleItem;
import exir.systemCommand.ExirSystemCommandRunner;
import exir.utils.ExirDebugger;
import exir.utils.ExirEvaluator;
import exir.utils.ExirXMLUtils;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.webserviceManager.ExirWebRequestManager;
import exir.webserviceManager.ExirWebRequestManagerToDatasource;
import exir.workflowManager.ExirShowPageAction;
import exir.workflowManager.ExirWorkflowAction;
import exir.workflowManager.ExirWorkflowEngine;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.utils.SamaUtils;

public class ExirCommandRunner extends ExirGeneric
{
    /**
     * Index of the command the loop is executing, so continueCommand can pick up at the next one.
     */
    private int continueIndex;
    /**
     * The command block: its children are the commands, and its "vars" child declares this
     * runner's own variables.
     */
    private final XmlNode xmlCommand;
    /**
     * Workflow action that owns this block, or null when built by the three-argument constructor;
     * branches inherit it.
     */
    private final ExirWorkflowAction action;
    
    /**
     * Builds a runner with no owning action.
     */
    public ExirCommandRunner(XmlNode xmlCommand,ExirLocalVariableProvidor localVariableProvidor,ModuleItem module)
    {
        this(xmlCommand,localVariableProvidor,null,module);
    }
    /**
     * Fills a fresh provider from the caller's provider, then declares the block's own vars on top
     * of it, so a block's declarations land in this runner's provider rather than the caller's.
     */
    public ExirCommandRunner(XmlNode xmlCommand,ExirLocalVariableProvidor fromLocalVariableProvidor,ExirWorkflowAction action,ModuleItem module)
    {
        super(module);
        this.xmlCommand=xmlCommand;
        this.action=action;
        // A new provider is created before copying so that initVariables writes into this runner's
        // provider only.
        this.localVariableProvidor=new ExirLocalVariableProvidor();
        localVariableProvidor.copyVariables(fromLocalVariableProvidor);
        initVariables();
    }

    /**
     * Runs the whole block from the first command.
     */
    public void run()
    {
        run(0);
    }
    
    public void continueCommand()
    {
        // Resumes at the command after continueIndex, which run() sets to the command being
        // executed.
        run(continueIndex+1);
    }

    /**
     * Runs commands from index start to the end; the return value of executeCommand is ignored, so
     * an unknown tag is simply skipped.
     */
    private void run(int start)
    {
       
        // Reset on every run, including resumed runs; the loop below records the position of the
        // command being executed.
        continueIndex=0;
        Vector commands=this.xmlCommand.children;
        int count=commands.size();
        
        try 
        {
            // If start is at or past the end (for example continueCommand after the last command),
            // the loop body never runs.
            for(int i=start;i<count;i++)
            {
                continueIndex=i;
                XmlNode xmlCommand=(XmlNode)commands.elementAt(i);
                String commandName = getXMLStringTag(xmlCommand);
                
                ExirDebugger.println("-----------------executing command: "+commandName);
                executeCommand(commandName,xmlCommand);
                ExirDebugger.println("-----------------end :"+commandName);
            }
        } 
        catch (Exception ex) 
        {
            // Any exception, including a "parse error" from xmlConvertFromXMLString or a
            // NumberFormatException from a bad id, ends the whole block here; later commands are
            // not run.
            ex.printStackTrace();
        }
        
        // Reports an empty block after the loop; count is the child count, whatever start was.
        if(count<=0)
            ExirDebugger.println("/NO Commands");

    }
    
    /**
     * The command name is the element's tag name as written, so matching in executeCommand is
     * case-sensitive.
     */
    public String getXMLStringTag(XmlNode xmlCommand)
    {
        String commandName=xmlCommand.nodeName;
        return commandName;
    }

    private void runDataSourceSelect(XmlNode xmlCommand) 
    {
        //دستور دریافت رکوردهای مورد نظر از دیتا سورس
        runDsSelect(xmlCommand);
    }
    
    /**
     * Lets the module's data source manager select the rows, then stores the result in the
     * variable named by the toDataSourceName attribute.
     */
    private void runDsSelect(XmlNode xmlCommand)
    {
        ExirVariableValue resultDataSource=_Module.getDataSourceManager().selectRowsFromDataSource(this,xmlCommand);
        String toDataSourceName=xmlCommand.getAttribute(null,"toDataSourceName");

        ExirVariableValue toDataSource=getParamValue(toDataSourceName);
        toDataSource.setValue(resultDataSource);
    }

    /**
     * Data source commands pass the runner along so the manager can read the command's attributes
     * and this runner's variables itself.
     */
    private void runDataSourceInsert(XmlNode xmlCommand) 
    {
        _Module.getDataSourceManager().insertRowFromXML(this,xmlCommand);
    }
    
    private void runDataSourceDelete(XmlNode xmlCommand)
    {
        _Module.getDataSourceManager().deleteRowsFromXML(this,xmlCommand);        
    }

    private void runDataSourceUpdate(XmlNode xmlCommand)
    {
        _Module.getDataSourceManager().updateRowsFromXML(this,xmlCommand);
    }

    private void runDataSourceCount(XmlNode xmlCommand)
    {
       _Module.getDataSourceManager().getRecordsCountFromXML(this,xmlCommand);
    }

    private void runDataSourceSelectRow(XmlNode xmlCommand)
    {
        _Module.getDataSourceManager().selectRowFromXML(this,xmlCommand); 
    }

    private void runDataSourceRowGetFieldValue(XmlNode xmlCommand)
    {
        _Module.getDataSourceManager().getFieldValueFromXML(this,xmlCommand);
    }
    
    /**
     * Assigns to the variable named by "variable". A "value" attribute wins over "expression", and
     * only the expression path may turn a float result into an int.
     */
    private void runSetValue(XmlNode xmlCommand) 
    {        
        ExirEvaluator evaluator=new ExirEvaluator(_Module);

        String variableName=xmlCommand.getAttribute(null,"variable");

        ExirVariableValue toVariable=getParamValue(variableName);

        String value=xmlCommand.getAttribute(null,"value");
        ExirVariableValue ev;

        if(value!=null)
        {
            // Evaluates the value text against this runner's variables.
            ev= evaluator.doEvaluate(this,value);
        }
        else
        {
            String expression=xmlCommand.getAttribute(null,"expression");
            if(expression==null)
                try{throw new Exception("Value for set is not defined.");}catch(Exception e){e.printStackTrace();};

            ev= evaluator.doEvaluateExpression(this,expression);
            // The target's type is looked up by XML name in the local provider, separately from
            // toVariable. For example, for an expression yielding 2.5, a target whose type is not
            // 2 gets the converted value, while a type-2 target keeps 2.5.
            ExirVariableValue targetEv=localVariableProvidor.getValueByXMLName(variableName);
            // convert the result unless the target is of type 2
            if(targetEv.getType()!=2)
                ev.convertFromFloatToInt();

        }
        
        toVariable.setValue(ev);        
    }

    /**
     * Joins the "value" attributes of all children in order; children "ab" and "cd" give "abcd". A
     * missing value is appended by StringBuffer as the text "null".
     */
    private void runSetStringValue(XmlNode xmlCommand)
    {
        StringBuffer sb=new StringBuffer();

        int count=xmlCommand.children.size();
        for(int i=0;i<count;i++)
        {
            XmlNode xmlValue = ((XmlNode)xmlCommand.children.elementAt(i));
            // The value is read with this runner as context, unlike the variable name, which is
            // read with a null context.
            String value=xmlValue.getAttribute(this,"value");
            sb.append(value);
        }

        String variableName=xmlCommand.getAttribute(null,"variable");
        getParamValue(variableName).setStringValue(sb.toString());
        ExirDebugger.println("variable= "+variableName+", value= "+sb);
    }

    /**
     * Builds the output-parameter provider, looks up the function, and links its output variables
     * back into this runner's provider before run. Running it first would leave those outputs
     * unlinked.
     */
    private void runCallFunction(XmlNode xmlCommand)
    {
        XmlNode xmlOutputs=xmlCommand.getChildNodeByTag("outputParams");
        ExirLocalVariableProvidor lvp=ExirXMLUtils.prepareOutputParams(xmlOutputs,localVariableProvidor,_Module);

        ExirFunctionProvidor functionProvidor=_Module.getFunctionProvidor();
        ExirFunctionRunner functionRunner=functionProvidor.getFunction(xmlCommand,lvp,this);
        functionRunner.prepareOutputVariable(localVariableProvidor,lvp,functionRunner.getXMLFunction());
        functionRunner.run();
    }

    /**
     * Moves the workflow to the state in stateId, passing the output params and the animationId
     * attribute. A non-numeric stateId throws NumberFormatException, which ends the block.
     */
    private void runGotoState(XmlNode xmlCommand)
    {
        XmlNode xmlOutputParams=xmlCommand.getChildNodeByTag("outputParams");

        int newStateId=Integer.parseInt(xmlCommand.getAttribute(this,"stateId"));

        ExirDebugger.println("state id : "+newStateId);

        ExirLocalVariableProvidor lvp=ExirXMLUtils.prepareOutputParams(xmlOutputParams,localVariableProvidor,_Module);
        String animationId=xmlCommand.getAttribute(this,"animationId");
        _Module.getWorkflowEngine().runState(newStateId,lvp,animationId);
    }

    /**
     * Creates the module given by moduleId and key, builds its workflow engine, and starts it at
     * stateId with no animation.
     */
    private void runGotoModule(XmlNode xmlCommand)
    {
        XmlNode xmlOutputParams=xmlCommand.getChildNodeByTag("outputParams");
        // moduleId goes through Integer.parseInt, while stateId goes through SamaUtils.toInt32.
        int moduleId=Integer.parseInt(xmlCommand.getAttribute(this,"moduleId"));
        int stateId=SamaUtils.toInt32(xmlCommand.getAttribute(this,"stateId"));

        ExirDebugger.println("moduleId : "+moduleId);

        String key=xmlCommand.getAttribute(this,"key");
        // A missing key becomes the empty string before createModule is called.
        if (key==null)
            key="";
        
        ModuleItem newModule=_Module.createModule(moduleId, key);
        ExirWorkflowEngine engine=newModule.makeWorkFlow();
        // The new module's state gets its own global variables beside the output params.
        ExirLocalVariableProvidor lvp=ExirXMLUtils.prepareOutputParams(xmlOutputParams,localVariableProvidor,newModule);
        engine.runState(stateId, lvp, "none");
    }

    /**
     * Looks up the variable named by the "state" attribute and runs the action stored in it.
     */
    private void runRestoreState(XmlNode xmlCommand){

        String stateName=xmlCommand.getAttribute(null, "state");
        ExirVariableValue ev=getParamValue(stateName);
        if(ev==null)
            try{throw new Exception("state not defined: "+stateName);}catch(Exception e){e.printStackTrace();};
        
        ev.getActionValue().run();
    }

    /**
     * Declares the variables listed under the block's "vars" child; the constructor calls it after
     * the caller's variables are copied in.
     */
    private void initVariables()
    {
        XmlNode xmlVars=xmlCommand.getChildNodeByTag("vars");
        localVariableProvidor.initVariablesFromXML(xmlVars);
    }

    /**
     * Sends commandName to the page action held in the variable named by "page". Output params are
     * prepared with the extra false flag that the other commands do not pass. The cast fails if
     * the variable does not hold an ExirShowPageAction, and that failure ends the block.
     */
    private void runPageCommand(XmlNode xmlCommand) 
    {
        String pageName=xmlCommand.getAttribute(null, "page");
        String commandName=xmlCommand.getAttribute(this,"commandName");
        
        ExirLocalVariableProvidor lvp=ExirXMLUtils.prepareOutputParams(xmlCommand.getChildNodeByTag("outputParams"),
                                        localVariableProvidor,false,_Module);
        
        ExirShowPageAction page=(ExirShowPageAction)localVariableProvidor.getValueByXMLName(pageName).getActionValue();
        page.runPageCommand(this, commandName, lvp);
    }

    /**
     * Hands the named system command, its output params, this runner and the module to
     * ExirSystemCommandRunner.
     */
    private void runSystemCommand(XmlNode xmlCommand) 
    {
        String commandName=xmlCommand.getAttribute(this,"commandName");
        ExirDebugger.println("command: "+commandName);

        ExirLocalVariableProvidor lvp=ExirXMLUtils.prepareOutputParams(xmlCommand.getChildNodeByTag("outputParams"),localVariableProvidor,_Module);
        ExirSystemCommandRunner.runSystemCommand(commandName,lvp,this,_Module);
    }

    /**
     * Each control command gets a new ExirExecuteManager bound to this runner, so its bodies see
     * this runner's variables.
     */
    private void runIf(XmlNode xmlCommand) 
    {
        ExirExecuteManager executeManager=new ExirExecuteManager(this);
        executeManager.runIf(this, xmlCommand);
    }

    private void runFor(XmlNode xmlCommand) 
    {
            ExirExecuteManager executeManager=new ExirExecuteManager(this);
            executeManager.runFor(xmlCommand);
    }

    private void runForEach(XmlNode xmlCommand) 
    {
        ExirExecuteManager executeManager=new ExirExecuteManager(this);
        executeManager.runForEach(xmlCommand);
    }
    
    /**
     * Makes a child runner for a nested block. It starts from this runner's variables and keeps
     * the same action and module, but has its own provider.
     */
    public ExirCommandRunner createBranch(XmlNode xmlCommand){
        return new ExirCommandRunner(xmlCommand,localVariableProvidor,action,_Module);
    }
    
    private void runWhile(XmlNode xmlCommand) 
    {
        ExirExecuteManager executeManager=new ExirExecuteManager(this);
        executeManager.runWhile(xmlCommand);
    }
    
    /**
     * Web request commands differ only in the manager class and the flag; the image variant passes
     * true.
     */
    private void runWebRequestCall(XmlNode xmlCommand) 
    {
        new ExirWebRequestManager(this).callWebRequestFromXML(xmlCommand,false);
    }
    private void runDatasourceFromWebServiceCall(XmlNode xmlCommand) 
    {
        new ExirWebRequestManagerToDatasource(this).callWebRequestFromXML(xmlCommand,false);
    }

    private void runWebRequestImageCall(XmlNode xmlCommand) 
    {
        new ExirWebRequestManager(this).callWebRequestFromXML(xmlCommand, true);
    }
    
    private void runWebServiceCall(XmlNode xmlCommand) 
    {
        ExirWebRequestManager webserviceManager= new ExirWebRequestManager(this);
        webserviceManager.callWebServiceFromXML(xmlCommand);
    }
    
    /**
     * The XML commands pass the runner so ExirXMLUtils can read attributes and set the target
     * variables.
     */
    private void runXMLGetChildCount(XmlNode xmlCommand)
    {
        ExirXMLUtils.getChildCountFromXML(this,xmlCommand);
    }

    private void runXMLGetNodeValue(XmlNode xmlCommand)
    {
        ExirXMLUtils.getNodeValueFromXML(this, xmlCommand);
    }

    private void runXMLGetNodeAttributeValue(XmlNode xmlCommand)
    {
        ExirXMLUtils.getNodeAttributeValueFromXML(this, xmlCommand);
    }

    private void runXMLGetNode(XmlNode xmlCommand)
    {
        ExirXMLUtils.getNodeFromXML(this,xmlCommand);
    }
    
    /**
     * Writes the tag name of the node held in nodeVariable into toVariable; when that variable
     * holds no node, toVariable is set to the empty string.
     */
    private void runXMLGetNodeName(XmlNode xmlCommand)
    {
		String variableName=xmlCommand.getAttribute(null, "toVariable");
		ExirVariableValue variable=getParamValue(variableName);

		String xmlNodeName=xmlCommand.getAttribute(null, "nodeVariable");
		XmlNode xmlNode=getParamValue(xmlNodeName).getXmlValue();

                
                if (xmlNode!=null)
                    variable.setStringValue(xmlNode.nodeName);
                else
                {
                    variable.setStringValue("");
                    try{throw new Exception("node variable is null");}catch(Exception e){e.printStackTrace();}
                }
    }
    
	/**
	 * Gives the whole command element to the target variable, which reads the path from it itself.
	 */
	private void runXmlSetPath(XmlNode xmlCommand)
	{
		String variableName=xmlCommand.getAttribute(null, "toVariable");
		ExirVariableValue variable=getParamValue(variableName);
		
		variable.setXmlPathValue(xmlCommand);
	}

	/**
	 * Reads the same "variable" attribute twice: with a null context for the raw text and with
	 * this runner as context for the value, then logs both as name=value.
	 */
	private void runDebugVariableValue(XmlNode xmlCommand)
    {
        String variableName=xmlCommand.getAttribute(null, "variable");
        String variableValue=xmlCommand.getAttribute(this,"variable");

        ExirDebugger.println("/////////////////////////////////////");
        ExirDebugger.println(variableName+"="+variableValue);
        ExirDebugger.println("/////////////////////////////////////");
    }

    /**
     * Parses the text in fromString into an XML node and stores it in toVariable, returning true
     * only then. A null fromString returns false with no message; an empty one shows a server
     * error message and returns false.
     */
    private boolean runXMLConvertFromXMLString(XmlNode xmlCommand) 
    {
        
            boolean success=false;

            String fromString=xmlCommand.getAttribute(this,"fromString");

            if (fromString!=null)
	        if(fromString.compareTo("")==0)
                	showDialogMessage(LanguageManager.getInstance().
                            getKeyValue("MSG_ERROR_IN_SERVER" , " \u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 \u0645\u0648\u0631\u062f \u0646\u0638\u0631"));
                else
                {
                        // Drops any text before the first "<", so "ok<root/>" becomes "<root/>".
                        // Text with no "<" (index -1) or starting with "<" (index 0) is left as
                        // is.
                        int startIndex=fromString.indexOf("<");
                        if(startIndex>0) fromString=fromString.substring(startIndex);

                        try 
                        {
                            // The string is turned into UTF-8 bytes and read back through a UTF-8
                            // reader, because ExirXMLUtils.parseXML takes a Reader.
                            byte[] buffer = fromString.getBytes("UTF-8");
                            ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
                            InputStreamReader reader = new InputStreamReader(stream,"UTF-8");
                            XmlNode baseNode = ExirXMLUtils.parseXML(reader);
                            // A null result from the parser counts as a failure: a message is
                            // shown and success stays false.
                            if (baseNode==null)
                                showDialogMessage(LanguageManager.getInstance().
                                        getKeyValue("MSG_ERROR_RECIVE_DATA" , "\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc"));
                            else
                            {
                                String toVariable=xmlCommand.getAttribute(null,"toVariable");
                                getParamValue(toVariable).setXmlValue(baseNode);
                                success=true;
                            }
                        } catch (UnsupportedEncodingException ex) 
                        {
                            ex.printStackTrace();
                            showDialogMessage(LanguageManager.getInstance().
                                    getKeyValue("MSG_ERROR_RECIVE_DATA" , "\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc"));
                        };
                    }
            return success;
    }

    /**
     * Shows the message through the active portlet of the AppViewer singleton.
     */
    private void showDialogMessage(String message)
    {
        AppViewer.getInstance().getActivePortlet().showMessageForce(message);
    }

    /**
     * @return the action
     */
    public ExirWorkflowAction getAction() {
        return action;
    }

    
  /**
   * Routes one command element to its handler by tag name and returns false only when no tag
   * matches. Exceptions from handlers propagate to the caller, and run() catches them and stops
   * the block.
   */
  public boolean executeCommand(String commandName, XmlNode xmlCommand) throws Exception 
  {
    boolean handled=true;
    
    if ("goto".equals(commandName)) 
      runGotoState(xmlCommand);
    else if ("set".equals(commandName))
      runSetValue(xmlCommand);
    else if ("setStringValue".equals(commandName)) 
      runSetStringValue(xmlCommand);
    else if ("systemCommand".equals(commandName)) 
      runSystemCommand(xmlCommand);
    else if ("restore".equals(commandName)) 
      runRestoreState(xmlCommand);
    else if ("call".equals(commandName)) 
      runCallFunction(xmlCommand);
    else if ("pageCommand".equals(commandName))
      runPageCommand(xmlCommand);
    else if ("if".equals(commandName)) 
      runIf(xmlCommand);
    else if ("while".equals(commandName)) 
      runWhile(xmlCommand);
    else if ("for".equals(commandName)) 
      runFor(xmlCommand);
    else if ("foreach".equals(commandName)) 
      runForEach(xmlCommand); 
     //Datasource Command
    else if ("dataSourceSelect".equals(commandName)) {
        runDataSourceSelect(xmlCommand);
    } else if ("dataSourceInsert".equals(commandName)) {
        runDataSourceInsert(xmlCommand);
    } else if ("dataSourceDelete".equals(commandName)) {
        runDataSourceDelete(xmlCommand);
    } else if ("dataSourceUpdate".equals(commandName)) {
        runDataSourceUpdate(xmlCommand);
    } else if ("dataSourceCount".equals(commandName)) {
        runDataSourceCount(xmlCommand);
    } else if ("dataSourceRowGetFieldValue".equals(commandName)) {
        runDataSourceRowGetFieldValue(xmlCommand);
    } else if ("dataSourceSelectRow".equals(commandName)) {
        runDataSourceSelectRow(xmlCommand);

    } 
    //Webrequest Command
    else if ("datasourceFromWebServiceCall".equals(commandName))
        runDatasourceFromWebServiceCall(xmlCommand);     
    else if ("webRequestCall".equals(commandName)) 
        runWebRequestCall(xmlCommand);
    else if ("webRequestImageCall".equals(commandName)) 
      runWebRequestImageCall(xmlCommand);
    //Web Service Command
    else if ("webServiceCall".equals(commandName)) {
      runWebServiceCall(xmlCommand);
    } //XML Command
    else if ("xmlGetChildCount".equals(commandName)) 
      runXMLGetChildCount(xmlCommand);
    else if ("xmlGetNodeValue".equals(commandName))
      runXMLGetNodeValue(xmlCommand);
    else if ("xmlGetNodeAttributeValue".equals(commandName)) 
      runXMLGetNodeAttributeValue(xmlCommand);
    else if ("xmlGetNode".equals(commandName)) 
      runXMLGetNode(xmlCommand);
    else if("xmlGetNodeName".equals(commandName))
      runXMLGetNodeName(xmlCommand);
    else if ("xmlConvertFromXMLString".equals(commandName))
    {
      // A failed conversion becomes an exception here, so the block stops instead of running later
      // commands against a variable that was never filled.
      if (!runXMLConvertFromXMLString(xmlCommand))
        throw new Exception("parse error");
    } else if ("xmlSetPath".equals(commandName)) 
      runXmlSetPath(xmlCommand);
    else if ("debugVariableValue".equals(commandName))
      runDebugVariableValue(xmlCommand);
    else if ("gotoModule".equals(commandName)) 
      runGotoModule(xmlCommand);
    else
        handled = false;
    
    // true means a handler was found and ran, not that the command succeeded.
    return handled;
  }
}

/*
 * One workflow state built from an XML action node. The constructor builds its local variables
 * from three sources: the node's vars, the caller's provider, and $this pointing to the action. It
 * also indexes the node's onSignals children by name. run executes the doCommand child, and
 * doSignal executes the doCommand of a named signal. All commands share this action's variable
 * provider.
 */
package exir.workflowManager;

import exir.commandRunner.ExirCommandRunner;
import exir.generic.ExirGeneric;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.xml.XmlNode;

import java.util.Hashtable;

public class ExirWorkflowAction extends ExirGeneric {
    protected XmlNode xmlAction;
    private int stateId;
    private Hashtable activeSignals;

    public ExirWorkflowAction(int stateId, XmlNode xmlAction, ExirLocalVariableProvidor fromLocalVariableProvidor, ModuleItem module) {
        super(module);
        this.stateId = stateId;
        this.xmlAction = xmlAction;
        // Each action gets its own provider, so variable changes made by its commands do not write
        // back into the caller's provider object.
        localVariableProvidor = new ExirLocalVariableProvidor();
        XmlNode xmlVars = xmlAction.getChildNodeByTag("vars");
        localVariableProvidor.initVariablesFromXML(xmlVars);
        localVariableProvidor.copyVariables(fromLocalVariableProvidor);
        addGeneralVariables();
        registerSignals();
    }

    private void addGeneralVariables() {
        // type 3 holds an action reference
        ExirVariableValue ev = new ExirVariableValue(3);
        ev.setActionValue(this);
        localVariableProvidor.setVariable("$this", ev);
    }

    /**
     * Signals with the same name overwrite each other; the last one in document order is kept.
     */
    private void registerSignals() {
        activeSignals = new Hashtable();
        XmlNode xmlOnSignals = xmlAction.getChildNodeByTag("onSignals");
        if (xmlOnSignals != null) {
            int n = xmlOnSignals.children.size();
            for (int i = 0; i < n; i++) {
                XmlNode xmlSignal = (XmlNode) xmlOnSignals.children.elementAt(i);
                activeSignals.put(xmlSignal.getAttribute(this, "name"), xmlSignal);
            }
        }
    }

    /**
     * An action without a doCommand child does nothing when run.
     */
    public void run() {
        ExirDebugger.println("-----run state = " + stateId);
        XmlNode xmlCommand = xmlAction.getChildNodeByTag("doCommand");
        if (xmlCommand != null) {
            executeCommand(xmlCommand);
        }
    }

    /**
     * An unknown signal name prints a stack trace and runs no command.
     */
    public void doSignal(String signalName) {
        XmlNode xmlSignal = (XmlNode) activeSignals.get(signalName);
        if (xmlSignal == null) {
            try {
                throw new Exception("Signal " + signalName + " dosn't exists.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (xmlSignal != null) {
            executeCommand(xmlSignal.getChildNodeByTag("doCommand"));
        }
    }

    /**
     * A new runner is built for each command, but all runners share localVariableProvidor, so
     * values set by one command are seen by later ones.
     */
    protected void executeCommand(XmlNode xmlCommand) {
        ExirCommandRunner commandRunner = new ExirCommandRunner(xmlCommand, localVariableProvidor, this, _Module);
        commandRunner.run();
    }

}

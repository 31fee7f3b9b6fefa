/*
 * Loads a workflow XML file and runs its states. load indexes every child of workflowActions into
 * an array by its stateId attribute and reads globalVars into the engine's variables. runState
 * looks up a state's node, builds a show-page action or a plain action from the node name, and
 * runs it. load must be called before runState.
 */
package exir.workflowManager;

import android.AndroidMasterPageController;

import exir.generic.ExirGeneric;
import exir.module.ModuleItem;
import exir.systemCommand.ExirCustomSystemCommandRunner;
import exir.utils.ExirXMLUtils;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import sama.framework.utils.SamaUtils;

public class ExirWorkflowEngine extends ExirGeneric {
    public static ExirCustomSystemCommandRunner customSystemCommandRunner;
    private XmlNode[] xmlWorkflowStates;
    /**
     * Holds the action from the most recent runState; each new state replaces it.
     */
    ExirWorkflowAction action;

    public ExirWorkflowEngine(ModuleItem module) {
        super(module);
        action = null;
    }

    protected void initVariables(XmlNode xmlVars) {
        localVariableProvidor = new ExirLocalVariableProvidor();
        localVariableProvidor.initVariablesFromXML(xmlVars);
    }

    public void load(String workflowFileName) {
        XmlNode xmlWorkflow = ExirXMLUtils.parseXML(workflowFileName);
        prepareStates(xmlWorkflow);
        XmlNode xmlVars = xmlWorkflow.getChildNodeByTag("globalVars");
        initVariables(xmlVars);
    }

    public void runState(int stateId, ExirLocalVariableProvidor fromLocalVariableProvidor, String animationId) {
        // Without caller variables, the state starts from a copy of the global variables, so its
        // changes do not touch the engine's own provider.
        if (fromLocalVariableProvidor == null) {
            fromLocalVariableProvidor = new ExirLocalVariableProvidor();
            fromLocalVariableProvidor.copyVariables(localVariableProvidor);
        }
        // Out-of-range ids and ids no node declared are ignored; load must have run first or
        // xmlWorkflowStates is null.
        if (xmlWorkflowStates.length > stateId && xmlWorkflowStates[stateId] != null) {
            XmlNode xmlAction = xmlWorkflowStates[stateId];
            String actionType = xmlAction.nodeName;
            if ("showPage".equals(actionType)) {
                if (action != null) ;
                action = new ExirShowPageAction(stateId, xmlAction, fromLocalVariableProvidor, getAndroidMasterPage(xmlAction, fromLocalVariableProvidor, animationId), _Module);
            } else if ("action".equals(actionType))
                action = new ExirWorkflowAction(stateId, xmlAction, fromLocalVariableProvidor, _Module);
            // A node of another type runs nothing.
            else
                return;
            action.run();
        }
    }

    /**
     * Returns no controller here, so show-page actions receive null unless a subclass overrides
     * this.
     */
    public AndroidMasterPageController getAndroidMasterPage(XmlNode xmlAction, ExirLocalVariableProvidor fromLocalVariableProvidor, String animationId) {
        return null;
    }

    /**
     * Two passes: first find the largest stateId, then allocate an array one longer and place each
     * node at its id. For example, ids 0, 2 and 5 give length 6 with slots 1, 3 and 4 null, which
     * runState skips. A repeated id keeps the later node.
     */
    protected void prepareStates(XmlNode xmlWorkflow) {
        int maxStateId = -1;
        if (xmlWorkflow != null) {
            XmlNode childNodeByTag = xmlWorkflow.getChildNodeByTag("workflowActions");
            int len = childNodeByTag.children.size();
            for (int j = 0; j < len; ++j) {
                int stateId = SamaUtils.toInt32(((XmlNode) childNodeByTag.children.elementAt(j)).getAttribute(this, "stateId"), 0);
                maxStateId = Math.max(stateId, maxStateId);
            }
            xmlWorkflowStates = new XmlNode[maxStateId + 1];
            for (int j = 0; j < len; ++j) {
                XmlNode node = (XmlNode) childNodeByTag.children.elementAt(j);
                int stateId = SamaUtils.toInt32(node.getAttribute(this, "stateId"), 0);
                xmlWorkflowStates[stateId] = node;
            }
        }
    }
}

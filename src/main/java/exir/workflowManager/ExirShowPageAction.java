/*
 * Workflow state that shows a page. The constructor builds a page holder for the pageId attribute,
 * with the page's output parameters prepared against this action's variables. run first executes
 * the action's own doCommand and then shows the page. Commands raised on the page come back
 * through doCommand, which dispatches them to the matching handler under onCommands.
 */
package exir.workflowManager;

import android.AndroidMasterPageController;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.pageManager.ExirPageHolder;
import exir.utils.ExirXMLUtils;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import sama.framework.menu.Command;

public class ExirShowPageAction extends ExirWorkflowAction {
    private ExirPageHolder pageHolder;
    private String pageId;
    private final AndroidMasterPageController androidMasterPageController;

    public ExirShowPageAction(int stateId, XmlNode xmlAction, ExirLocalVariableProvidor fromLocalVariableProvidor, AndroidMasterPageController androidMasterPageController, ModuleItem module) {
        super(stateId, xmlAction, fromLocalVariableProvidor, module);
        this.androidMasterPageController = androidMasterPageController;
        pageId = xmlAction.getAttribute(this, "pageId");
        createPageHolder();
    }

    /**
     * The first onCommands child whose numeric id equals commandId handles it, and later
     * duplicates are never reached. If that id is the page's submit command, the handler runs only
     * when the page validates. An unknown id, or a missing onCommands group, only prints a stack
     * trace.
     */
    public void doCommand(int commandId) {
        XmlNode xmlCommands = xmlAction.getChildNodeByTag("onCommands");
        if (xmlCommands != null) {
            int n = xmlCommands.children.size();
            for (int i = 0; i < n; i++) {
                XmlNode xmlCommand = (XmlNode) xmlCommands.children.elementAt(i);
                // Integer.parseInt throws NumberFormatException on a missing or non-numeric id.
                int curId = Integer.parseInt(xmlCommand.getAttribute(this, "id"));
                if (curId == commandId) {
                    Command submitCommand = null;
                    if (pageHolder != null) {
                        submitCommand = pageHolder.getSubmitCommand();
                    }
                    if (submitCommand != null && submitCommand.getID() == commandId) {
                        if (pageHolder.isValidPage()) {
                            executeCommand(xmlCommand.getChildNodeByTag("doCommand"));
                        }
                    } else
                        executeCommand(xmlCommand.getChildNodeByTag("doCommand"));
                    return;
                }
            }
            try {
                throw new Exception("Command handler not defined: " + commandId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                throw new Exception("Command handler group not defined.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs from the constructor after the superclass has filled localVariableProvidor, which the
     * output parameters are prepared against.
     */
    private void createPageHolder() {
        ExirLocalVariableProvidor localVariableProvidor = ExirXMLUtils.prepareOutputParams(getPageOutputParams(), this.localVariableProvidor, _Module);
        pageHolder = _Module.getPageProvider().getHolder(pageId, this, localVariableProvidor, androidMasterPageController);
    }

    private XmlNode getPageOutputParams() {
        return xmlAction.getChildNodeByTag("pageOutputParams");
    }

    /**
     * The superclass executes doCommand before the page is displayed.
     */
    public void run() {
        super.run();
        pageHolder.showPage();
    }

    public void runPageCommand(ExirCommandRunner commandRunner, String commandName, ExirLocalVariableProvidor localVariableProvidor) {
        pageHolder.runPageCommand(commandRunner, commandName, localVariableProvidor);
    }

}

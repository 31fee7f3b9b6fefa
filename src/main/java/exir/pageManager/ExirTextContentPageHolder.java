/*
 * Text content page holder that adds nothing of its own: it passes the page XML, workflow action,
 * variable provider, master page controller and module to ExirMultiContentPageHolder.
 */
package exir.pageManager;

import android.AndroidMasterPageController;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

public class ExirTextContentPageHolder extends ExirMultiContentPageHolder {
	public ExirTextContentPageHolder(XmlNode xmlPage, ExirWorkflowAction parentStateAction, ExirLocalVariableProvidor vp, AndroidMasterPageController masterPageController, ModuleItem _Module) {
		super(xmlPage, parentStateAction, vp, masterPageController, _Module);
	}

}

/*
 * Connects a camera page to the page-holder flow. createPageObject builds the page directly.
 * androidCreatePageObject registers this holder in SabaObjectRepository and starts ExirCameraPage
 * with the returned id, which the page uses to find the holder again.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;

import com.garrinix.DefaultApp;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;

import utils.android.SabaObjectRepository;

public class ExirCameraPageHolder extends ExirPageHolder {
	private ExirCameraPage page;

	public ExirCameraPageHolder(XmlNode xmlPage, ExirWorkflowAction action,
			ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController,
			ModuleItem module) {
		super(xmlPage, action, localVariableProvidor,
				androidMasterPageController, module);
	}

	protected void createPageObject() {
		page = new ExirCameraPage(this);
		genericPage = page;

	}

	protected void androidCreatePageObject() {
		Intent pageIntent = new Intent(DefaultApp.myContext,
				ExirCameraPage.class);
		int id = SabaObjectRepository.getInstance().addObject(this);
		pageIntent.putExtra("holder", id);
		androidShowPageWithTransition(pageIntent);
	}

	protected void androidSetOwnPage(Portlet myPage) {
		genericPage = myPage;
		this.page = (ExirCameraPage) genericPage;

	}

	/**
	 * Binds the page before initPage and setPageCommands run; the page calls this from its
	 * onCreate after the superclass has created it.
	 */
	public void androidAfterPageCreate(ExirCameraPage exirCameraPage) {
		androidSetOwnPage(exirCameraPage);
		initPage();
		setPageCommands();

	}

	protected void setPageCustomAttributes(XmlNode xmlPage) {
	}

	/**
	 * Reports the page as valid in every case.
	 */
	public boolean isValidPage() {
		return true;
	}
}

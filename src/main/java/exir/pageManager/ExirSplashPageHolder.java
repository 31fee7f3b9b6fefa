/*
 * Builds the splash page from its XML and routes its commands. createPageObject and
 * androidAfterPageCreate each bind a page and then read the nextState, waitingTime,
 * backgroundColor, caption and src attributes into one SplashItem added to that page.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;

import com.garrinix.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.SplashItem;

import utils.android.SabaObjectRepository;

public class ExirSplashPageHolder extends ExirPageHolder {

	private ExirSplashPage page;

	public ExirSplashPageHolder(XmlNode xmlPage, ExirWorkflowAction parentStateAction, ExirLocalVariableProvidor vp, AndroidMasterPageController masterPageController, ModuleItem _Module) {
		super(xmlPage, parentStateAction, vp, masterPageController, _Module);

	}

	@Override
	protected void createPageObject() {
		page = new ExirSplashPage(this);
		genericPage = page;
		setSplashImages(xmlPage);
	}

	/**
	 * Any parse failure, such as a missing or non-numeric nextState or waitingTime, is caught and
	 * printed, and no item is added.
	 */
	private void setSplashImages(XmlNode xmlPage) {
		try {
			int nextState = Integer.parseInt(xmlPage.getAttribute(this, "nextState"));
			int waitingTime = Integer.parseInt(xmlPage.getAttribute(this, "waitingTime"));
			int bgColor = 0;
			if (xmlPage.getAttribute(this, "backgroundColor") != "" && xmlPage.getAttribute(this, "backgroundColor").length() > 2) {
				// The first two characters are skipped as a prefix and the rest is read as hex;
				// parsing as long and then casting lets values above 0x7FFFFFFF through, so
				// "0xFF336699" gives 4281558681, which becomes the int -13408615.
				bgColor = (int) Long.parseLong(xmlPage.getAttribute(this, "backgroundColor").substring(2), 16);
			}

			String caption = xmlPage.getAttribute(this, "caption");
			String fileName = xmlPage.getAttribute(this, "src");
			SplashItem item = new SplashItem(fileName, bgColor, caption, nextState, waitingTime);
			page.addSplashImg(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {
	}

	public void sendTimeoutSignal() {
		sendSignal("timeout");
	}

	// ======================================================
	// Android
	// ======================================================

	@Override
	protected void androidCreatePageObject() {
		Intent intent = new Intent(DefaultApp.myContext, ExirSplashPage.class);
		intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
		androidShowPageWithTransition(intent);
	}

	public void androidAfterPageCreate(ExirSplashPage exirSplashPage) {
		androidSetOwnPage(exirSplashPage);
		// androidSetOwnPage has to run first, since the item is added to whichever page is bound
		// at that moment.
		setSplashImages(xmlPage);
		initPage();
		setPageCommands();
	}

	protected void androidSetOwnPage(Portlet myPage) {
		genericPage = myPage;
		page = (ExirSplashPage) genericPage;
	}

	@Override
	public boolean isValidPage() {
		return true;
	}

	public boolean runPageCommand(ExirCommandRunner commandruner, String commandCode, ExirLocalVariableProvidor vp) {
		// No splash-specific commands exist, so the base holder's answer is returned unchanged.
		if (super.runPageCommand(commandruner, commandCode, vp))
			return true;
		return false;
	}
}

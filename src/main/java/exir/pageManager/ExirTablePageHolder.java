/*
 * Holds a table page and the settings read from its XML. setPageCustomAttributes stores five color
 * attributes that ExirTablePage copies onto its Table, and getContent supplies the table text from
 * the page's content node. On Android the page is started through an intent carrying this holder's
 * repository index, and the page binds itself back through androidAfterPageCreate before initPage
 * runs.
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

import sama.framework.utils.string.StringUtils;

import utils.android.SabaObjectRepository;

public class ExirTablePageHolder extends ExirPageHolder {
	private ExirTablePage page;

	public String textColor;
	public String headerBackgroundColor;
	public String rowBackgroundColor;
	public String rowAlterBackgroundColor;
	public String firstRowBackgroundColor;

	public ExirTablePageHolder(XmlNode xmlPage, ExirWorkflowAction parentStateAction, ExirLocalVariableProvidor vp, AndroidMasterPageController masterPageController, ModuleItem _Module) {
		super(xmlPage, parentStateAction, vp, masterPageController, _Module);
	}

	@Override
	protected void createPageObject() {
		page = new ExirTablePage(this);
		genericPage = page;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {
		String value = xmlPage.getAttribute(this, "textColor");
		// A missing attribute becomes "", so the table always receives a non-null string; the same
		// is done for each color below.
		if (value == null) {
			value = "";
		}
		textColor = value;

		value = xmlPage.getAttribute(this, "headerBackgroundColor");
		if (value == null) {
			value = "";
		}
		headerBackgroundColor = value;

		value = xmlPage.getAttribute(this, "rowBackgroundColor");
		if (value == null) {
			value = "";
		}
		rowBackgroundColor = value;

		value = xmlPage.getAttribute(this, "rowAlterBackgroundColor");
		if (value == null) {
			value = "";
		}
		rowAlterBackgroundColor = value;

		value = xmlPage.getAttribute(this, "firstRowBackgroundColor");
		if (value == null) {
			value = "";
		}
		firstRowBackgroundColor = value;
	}

	public StringBuffer getContent() {
		StringBuffer str = new StringBuffer();
		// The page XML is expected to hold a content child whose value attribute carries the table
		// text.
		XmlNode contentNode = xmlPage.getChildNodeByTag("content");
		String value = contentNode.getAttribute(this, "value");
		str.append(value);
		// The literal two-character sequence backslash and n becomes a real newline, so an
		// attribute written as a, backslash, n, b yields two lines, a and b.
		StringUtils.replaceString(str, "\\n", "\n");
		return str;
	}

	// ======================================================
	// ANDROID METHODS
	// ======================================================

	protected void androidCreatePageObject() {
		Intent intent = new Intent(DefaultApp.myContext, ExirTablePage.class);
		intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
		androidShowPageWithTransition(intent);
	}

	void androidAfterPageCreate(ExirTablePage page) {
		// Binding comes first so that genericPage and page refer to the new activity when initPage
		// runs.
		androidSetOwnPage(page);
		initPage();
	}

	private void androidSetOwnPage(ExirTablePage myPage) {
		genericPage = myPage;
		page = (ExirTablePage) genericPage;
	}

	@Override
	public boolean isValidPage() {
		return true;
	}

	public boolean runPageCommand(ExirCommandRunner commandruner, String commandCode, ExirLocalVariableProvidor vp) {
		if (super.runPageCommand(commandruner, commandCode, vp))
			return true;
		return false;
	}

}

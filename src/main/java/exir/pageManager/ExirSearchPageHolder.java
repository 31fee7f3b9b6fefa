/*
 * Holds a search page and runs the commands a workflow sends to it. createPageObject builds the
 * page directly. On Android, androidCreatePageObject stores this holder in SabaObjectRepository
 * and passes the returned index as the "holder" intent extra, and the started ExirSearchPage hands
 * itself back through androidAfterPageCreate, which binds it before initPage and setPageCommands
 * run. runPageCommand offers each command to the base holder first, then copies the page's current
 * selection into command runner parameters.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;
import android.widget.ListView;

import com.garrinix.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import utils.android.SabaObjectRepository;

public class ExirSearchPageHolder extends ExirPageHolder {

	/**
	 * Typed view of genericPage; both are assigned together so search calls reach ExirSearchPage
	 * methods without a cast.
	 */
	private ExirSearchPage page;

	public ExirSearchPageHolder(XmlNode xmlPage, ExirWorkflowAction parentStateAction, ExirLocalVariableProvidor vp, AndroidMasterPageController masterPageController, ModuleItem _Module) {
		super(xmlPage, parentStateAction, vp, masterPageController, _Module);
	}

	@Override
	protected void createPageObject() {
		page = new ExirSearchPage(this);
		genericPage = page;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {
	}

	// ======================================================
	// ANDROID METHODS
	// ======================================================

	@Override
	protected void androidCreatePageObject() {
		Intent intent = new Intent(DefaultApp.myContext, ExirSearchPage.class);
		intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
		androidShowPageWithTransition(intent);
	}

	public void androidAfterPageCreate(ExirSearchPage exirSearchPage) {
		androidSetOwnPage(exirSearchPage);
		// The new page is bound first so that initPage and setPageCommands run with page and
		// genericPage already pointing at it.
		initPage();
		setPageCommands();
	}

	public void androidOnItemClick(ListView listview, int selectedItemPos) {
		// -1 means no submit command is set, so a list click then does nothing; any other value is
		// run as a command id.
		if (page.androidGetSubmitCommand() != -1)
			doCommand(page.androidGetSubmitCommand());
	}

	protected void androidSetOwnPage(ExirSearchPage myPage) {
		genericPage = myPage;
		page = (ExirSearchPage) genericPage;
	}

	@Override
	public boolean runPageCommand(ExirCommandRunner commandruner, String commandCode, ExirLocalVariableProvidor vp) {
		// The base holder gets the first chance, so a base command wins over a search command with
		// the same code.
		if (super.runPageCommand(commandruner, commandCode, vp))
			return true;
		if ("searchGetSelectionStart".equals(commandCode)) {
			pageCommandGetSelectionStart(commandruner, vp);
		} else if ("searchGetSelectionLength".equals(commandCode)) {
			pageCommandGetSelectionLength(commandruner, vp);
		} else if ("searchGetSelectedId".equals(commandCode)) {
			pageCommandGetSelectedId(commandruner, vp);
		} else if ("searchGetSelectedTitle".equals(commandCode)) {
			pageCommandGetSelectedTitle(commandruner, vp);
		} else if ("searchGetSelectedColumn".equals(commandCode)) {
			pageCommandGetSelectedColumn(commandruner, vp);
		} else if ("searchGetSelectedTableName".equals(commandCode)) {
			pageCommandGetSelectedTableName(commandruner, vp);
		} else {
			return false;
		}
		// True is returned when a search command matched and ran here.
		return true;
	}

	private void pageCommandGetSelectedTableName(ExirCommandRunner carm, ExirLocalVariableProvidor vp) {
		// The local variable "tableName" supplies a parameter name, and the runner's parameter
		// with that name receives the value; for example, if it maps to "t", the runner's "t"
		// parameter is set to the page's selected table name. Each getter below follows this
		// pattern with its own variable.
		String localVarCode = vp.getVariable("tableName").getVariableName();
		carm.getParamValue(localVarCode).setStringValue(page.getSelectedTableName());
	}

	private void pageCommandGetSelectionLength(ExirCommandRunner carm, ExirLocalVariableProvidor vp) {
		String localVarCode = vp.getVariable("selectionLength").getVariableName();
		int value = page.getSelectionLength();
		ExirDebugger.println("selectionLength: " + value);
		carm.getParamValue(localVarCode).setIntValue(value);

	}

	private void pageCommandGetSelectionStart(ExirCommandRunner carm, ExirLocalVariableProvidor vp) {
		String localVarCode = vp.getVariable("startIndex").getVariableName();
		int value = page.getSelectionStart();
		ExirDebugger.println("startIndex: " + value);
		carm.getParamValue(localVarCode).setIntValue(value);
	}

	private void pageCommandGetSelectedId(ExirCommandRunner carm, ExirLocalVariableProvidor vp) {
		String localVarCode = vp.getVariable("selectedId").getVariableName();
		int value = page.getSelectedId();
		ExirDebugger.println("selectedId: " + value);
		carm.getParamValue(localVarCode).setIntValue(value);

	}

	private void pageCommandGetSelectedTitle(ExirCommandRunner carm, ExirLocalVariableProvidor vp) {
		String localVarCode = vp.getVariable("selectedTitle").getVariableName();
		carm.getParamValue(localVarCode).setStringValue(page.getSelectedTitle());

	}

	private void pageCommandGetSelectedColumn(ExirCommandRunner carm, ExirLocalVariableProvidor vp) {
		String localVarCode = vp.getVariable("selectedColumn").getVariableName();
		carm.getParamValue(localVarCode).setStringValue(page.getSelectedColumn());
	}

	public boolean isValidPage() {
		return true;
	}

}

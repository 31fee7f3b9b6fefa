/*
 * Reads an image page's settings and launches ExirImagePage to show them. setPageCustomAttributes
 * resolves the multiTouch flag and either an image variable or a file path, and loads the file at
 * once unless it is a gif, which the page loads itself. The page gets this holder from
 * SabaObjectRepository by an int key and calls androidAfterPageCreate once its activity exists; it
 * then reads imagePath, img and multiTouch.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;

import com.garrinix.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class ExirImagePageHolder extends ExirPageHolder {
	private ExirImagePage page;

	private Image img;
	public String imagePath;
	boolean multiTouch;

	public ExirImagePageHolder(XmlNode xmlPage, ExirWorkflowAction action,
			ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController,
			ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController,module);

	}

	@Override
	protected void createPageObject() {
		page = new ExirImagePage(this);
		genericPage = page;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {		
		String imageVariableString = xmlPage.getAttribute(null, "image");
		String multiTouchVariableString = xmlPage.getAttribute(null, "multiTouch");
		// The attribute is read directly, not through a variable, and is converted by
		// SamaUtils.toBoolean.
		multiTouch = SamaUtils.toBoolean(multiTouchVariableString);
		// A non-empty "image" attribute wins, and the path is then never read. A missing attribute
		// (null) falls back to the path.
		if (imageVariableString != null && imageVariableString.length() > 0) {
			ExirVariableValue imageVariable = getParamValue(imageVariableString);
			img = imageVariable.getImageValue();
		} else {
			// In this branch the "path" attribute must be present, because endsWith is called on
			// it.
			imagePath = xmlPage.getAttribute(this, "path");
			// gif files are loaded later by the page itself
			if (!imagePath.endsWith(".gif")) {
				try {
					img = ImageUtils.getImage(imagePath);
				} catch (Exception e) {
					// A failed load is only printed; img stays null, and getImage then returns
					// null.
					e.printStackTrace();
				}
			}
		}
	}
	

	/**
	 * Returns null for gif paths and for failed loads.
	 */
	public Image getImage() {
		return img;
	}

	@Override
	protected void androidCreatePageObject() {
		Intent myIntent = new Intent(DefaultApp.myContext, ExirImagePage.class);
		
		// Only the repository key travels in the Intent; ExirImagePage reads it under "holder" to
		// get this holder back.
		myIntent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));

		androidShowPageWithTransition(myIntent);
	}

	public void androidAfterPageCreate(ExirImagePage exirImagePage) {		
		androidSetOwnPage(exirImagePage);

		// Unlike the gallery holder, no display mode is initialised after the page commands are
		// set.
		initPage();
		setPageCommands();
	}

	protected void androidSetOwnPage(TransparentPortlet myPage) {
		genericPage = myPage;
		this.page = (ExirImagePage) genericPage;
	}

	@Override
	public boolean isValidPage() {
		return true;
	}


	@Override
	public boolean runPageCommand(final ExirCommandRunner commandRunner,
			final String subCommand, final ExirLocalVariableProvidor localVar) {

		// There are no image-specific subcommands; every subcommand goes to the base holder.
		return super.runPageCommand(commandRunner, subCommand, localVar);
	}
}

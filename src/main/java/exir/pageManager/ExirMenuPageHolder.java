/*
 * Builds and drives a menu page from the options children of the page XML, each with an id, an
 * icon and a caption. On Android it starts ExirMenuPage, fills that page's list in
 * androidCreateMenuOptions and maps a tapped position back to the option's id. Off Android,
 * createMenuOptions adds option elements to a form. Chosen ids go to doCommand, and the -1 select
 * command set in setPageCommands lets the page submit the selected element.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;
import android.widget.ListView;

import com.garrinix.DefaultApp;
import com.garrinix.R;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

import utils.android.SabaObjectRepository;
import utils.controls.form.SabaOptionElement;

public class ExirMenuPageHolder extends ExirFormPageHolder
{
	private ExirMenuPage page;

	public ExirMenuPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor, AndroidMasterPageController androidMasterPageController, ModuleItem module)
	{
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage)
	{
	}

	@Override
	protected void createPageObject()
	{
		page = new ExirMenuPage(this);
		genericPage = page;
	}
	
	@Override
	protected void androidCreatePageObject()
	{
		Intent newPage = new Intent(DefaultApp.myContext, ExirMenuPage.class);
		int holder = SabaObjectRepository.getInstance().addObject(this);
		newPage.putExtra("holder", holder);
		androidShowPageWithTransition(newPage);
	}
	
	@Override
	protected void setPageCommands()
	{
		super.setPageCommands();

		// The base class's right-menu items are cleared, then a select command with id -1 is added
		// and also set as the submit command.
		page.clearRightMenuItems();
		addCommand(-1, "انتخاب", false, 1);
		page.setSubmitCommand(new Command(-1, (short[]) null));
	}
	
	public void createMenuOptions(TransparentForm form, Image backImg)
	{
		XmlNode xmlOptions = xmlPage.getChildNodeByTag("options");
		int count = xmlOptions.children.size();

		for (int i = 0; i < count; i++)
		{
			XmlNode xmlOption = (XmlNode)xmlOptions.children.elementAt(i);

			// A missing or non-numeric id throws NumberFormatException.
			int id = Integer.parseInt(xmlOption.getAttribute(null, "id"));
			String iconPath = xmlOption.getAttribute(null, "icon");
			String caption = xmlOption.getAttribute(null, "caption");

			// A caption that starts with @ names a variable, and that variable's string value
			// replaces the caption.
			if (caption.startsWith("@"))
			{
				caption = localVariableProvidor.getValueByXMLName(caption).getStringValue();
			}

			SabaOptionElement optionElement = new SabaOptionElement(id, iconPath, LM.encodeString(caption), page);
			form.addElement(optionElement);
		}
	}

	@Override
	public void doCommand(int commandID)
	{
		super.doCommand(commandID);
	}
	
	@Override
	public void androidAfterPageCreate(TransparentPortlet myPage)
	{
		androidSetOwnPage(myPage);
		initPage();
		setPageCommands();
	}

	@Override
	protected void androidSetOwnPage(TransparentPortlet myPage)
	{
		genericPage = myPage;
		page = (ExirMenuPage)genericPage;
	}
	
	public void androidCreateMenuOptions()
	{
		String textProfile = xmlPage.getAttribute(this, "textProfile");
		
		XmlNode xmlOptions = xmlPage.getChildNodeByTag("options");
		int count = xmlOptions.children.size();
		Vector items = new Vector();

		for (int i = 0; i < count; i++)
		{
			XmlNode xmlOption = (XmlNode)xmlOptions.children.elementAt(i);
			String caption = xmlOption.getAttribute(null, "caption");

			if (caption.startsWith("@"))
			{
				caption = localVariableProvidor.getValueByXMLName(caption).getStringValue();
			}

			// The list item's id is its position, not the option id; androidOnItemClick maps the
			// position back to the option id.
			ListViewItem optionElement = new ListViewItem(i, caption);
			// The option's icon (an asset path or base64) shows beside its caption.
			String iconPath = xmlOption.getAttribute(null, "icon");
			if (iconPath != null && iconPath.length() > 0)
				optionElement.bmpIcon = ImageUtils.getBitmapFromBase64OrAssets(iconPath);
			items.addElement(optionElement);
		}
		
		// This needs the menu_page layout that ExirMenuPage.onCreate sets before initFormElements.
		ListView listview = (ListView)page.findViewById(R.id.listView1);
		listview.setAdapter(page.androidCreateListAdapter(items, textProfile, "", -1, -1, -1, -1));
		listview.setOnItemClickListener(page);
	}

	public void androidOnItemClick(int position)
	{
		XmlNode xmlOptions = xmlPage.getChildNodeByTag("options");
		// This relies on the list having one item per options child, in the same order, as
		// androidCreateMenuOptions builds it.
		int id = Integer.parseInt(((XmlNode)xmlOptions.children.elementAt(position)).getAttribute(null, "id"));
		doCommand(id);
	}
	
	@Override
	public boolean runPageCommand(ExirCommandRunner commandRunner, String commandName, ExirLocalVariableProvidor localVariableProvidor)
	{	
		boolean b = super.runPageCommand(commandRunner, commandName, localVariableProvidor);
		return b;
	}
}

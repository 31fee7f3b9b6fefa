/*
 * Shows every map group on one form, each with an on/off combo box, so that a single save can turn
 * all of a group's steps on or off together. The form builds one combo box per group, in the order
 * GroupsManager returns them. On save, combo box i is matched back to group i by that same order.
 * Each group's step access is then rewritten, all groups are saved, and the previous page is shown
 * again. If that page is the map page, its viewer is restarted.
 */
package bookmap.pages;

import bookmap.mapDB.GroupsItem;
import bookmap.mapDB.GroupsManager;
import bookmap.mapDB.InfoManager;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Config;
import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.TransparentComboBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.font.alpha.Homa12;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

public class AllGroupsEditPage extends TransparentFormPortlet {

	private static final short[] titleCodes = {157, 66, 102, 48, 70, 168, 159, -2, 67, 70, 168, 49, 120, -2, 67, 86, 118, 60};

	private Vector items;
	private final Portlet lastPage;

	public AllGroupsEditPage(Portlet lastPage) {
		super(titleCodes);
		this.lastPage = lastPage;
	}

	@Override
	protected void renderHeader(Graphics g) {
		tgu.renderHeader(g, title);
	}

	protected void initFormElements(TransparentForm form) {
		Vector activeDeacItems = new Vector();
		// Each combo box uses index 0 for the first caption and index 1 for the second. The save
		// logic reads these indices as off and on.
		activeDeacItems.addElement(new short[]{95, 48, 130, -2, 91, 98, 168, 77});
		activeDeacItems.addElement(new short[]{91, 98, 168, 77});

		Homa12 font = Homa12.getInstance();

		items = GroupsManager.getInstance().getItems();
		String doorsIcon = null;
		// A doors icon path is chosen only when the map info says one exists. Otherwise group 0 is
		// given a null icon path.
		if (InfoManager.getInstance()._HasDoorsIcon) {
			if (Config.Scale == 2)
				doorsIcon = "/ps/im/d_34.bin";
			else
				doorsIcon = "/ps/im/d_17.bin";
		}
		for (int i = 0, size = items.size(); i < size; i++) {
			GroupsItem gi = (GroupsItem) items.elementAt(i);
			// For example, group 7 gives /ps/i/7_34.bin when Config.Scale is 2, and /ps/i/7_17.bin
			// otherwise.
			String iPath = "/ps/i/" + gi._MapGroupID + "_" +
					((Config.Scale == 2) ? "34.bin" : "17.bin");
			if (gi._MapGroupID == 0)
				iPath = doorsIcon;
			// The box starts at 1 only if the group already has every step.
			int activeState = gi.hasAllStep() ? 1 : 0;
			short[] groupCaption = font.encodeString(gi._Title);
			TransparentComboBox cbxActiveGroup;
			cbxActiveGroup = new TransparentComboBox(form, iPath, groupCaption, activeDeacItems, activeState, null);
			form.addElement(cbxActiveGroup);
		}
	}

	public void commandAction(Command command) {
		switch (command.getID()) {
			case 0:
				appViewer.setActivePortlet(lastPage);
				if (lastPage.getClass() == ExirMapPage.class)
					ExirMapPage.getInstance().startViewer();
				break;
			case 1:
				String sb = "1,2,3";
				// This relies on form element i belonging to items element i. That holds only
				// while initFormElements adds exactly one element per group, in the same order.
				for (int i = 0, size = form.getItemsCount(); i < size; i++) {
					TransparentComboBox cbxActiveGroup = (TransparentComboBox) form.getElementAt(i);
					GroupsItem groupsItem = (GroupsItem) items.elementAt(i);
					// _StepAccess is cleared and _ReadStepAccess is set before loadStepAccess
					// runs. State 0 writes an empty list, and any other state writes all three
					// steps.
					groupsItem._StepAccess = null;
					int state = cbxActiveGroup.getState();
					groupsItem._ReadStepAccess = (state == 0) ? "" : sb;
					groupsItem.loadStepAccess();
					GroupsManager.getInstance().update(groupsItem);

				}
				GroupsManager.getInstance().save();
				appViewer.setActivePortlet(lastPage);
				// The restart test here checks the map page, like the cancel branch above.
				if (lastPage.getClass() == ExirMapPage.class)
					ExirMapPage.getInstance().startViewer();
				break;
		}
	}

	protected void initMenus() {
		addCommand(new Command(0, LM.getTitle(13)), 0);
		addCommand(new Command(1, LM.getTitle(19)), 1);
	}

}

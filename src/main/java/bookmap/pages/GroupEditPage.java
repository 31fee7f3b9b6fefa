/*
 * Edits one group's access to steps 1, 2 and 3 with one on/off combo box per step. The form starts
 * each box from hasStep. On save, the chosen steps are written back as a comma-separated list, the
 * group is updated and saved through GroupsManager, and the groups list page is shown again.
 * Cancel returns to that page without changing anything.
 */
package bookmap.pages;

import bookmap.mapDB.GroupsItem;
import bookmap.mapDB.GroupsManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.TransparentComboBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

public class GroupEditPage extends TransparentFormPortlet {

	private final Portlet lastPage;
	private final GroupsItem groupsItem;

	private TransparentComboBox  cbxActiveInState1;
	private TransparentComboBox  cbxActiveInState2;
	private TransparentComboBox  cbxActiveInState3;

	public GroupEditPage(GroupsListPage groupsListPage, short[] title, GroupsItem groupsItem) {
		super(title);
		this.lastPage = groupsListPage;
		this.groupsItem = groupsItem;
	}

	@Override
	protected void renderHeader(Graphics g) {
		tgu.renderHeader(g, title);
	}

	protected void initFormElements(TransparentForm form) {
		Vector items = new Vector();

		// The first entry in items is index 0, and the save logic treats that as off. The second
		// entry is index 1, which means on.
		short[] sDeactive = {(short) 95, (short) 48, (short) 130, (short) 65534, (short) 91, (short) 98, (short) 168, (short) 77};
		short[] sActive = {(short) 91, (short) 98, (short) 168, (short) 77};
		short[] captionState1 = {67, 70, 168, 49, 120, -2, 135, 131, -2, 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 83, 64, 145, 84};
		short[] captionState2 = {67, 70, 168, 49, 120, -2, 135, 131, -2, 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 71, 156, 64, 123, 108};
		short[] captionState3 = {67, 70, 168, 49, 120, -2, 135, 131, -2, 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 165, 128, 131, 81};

		items.addElement(sDeactive);
		items.addElement(sActive);

		int initState;
		// Each box starts at 1 only when the group currently has that step.
		if (groupsItem.hasStep(1))
			initState = 1;
		else
			initState = 0;


		cbxActiveInState1 = new TransparentComboBox(form, null, captionState1, items, initState, null);
		form.addElement(cbxActiveInState1);

		if (groupsItem.hasStep(2))
			initState = 1;
		else
			initState = 0;
		cbxActiveInState2 = new TransparentComboBox(form, null, captionState2, items, initState, null);
		form.addElement(cbxActiveInState2);

		if (groupsItem.hasStep(3))
			initState = 1;
		else
			initState = 0;
		cbxActiveInState3 = new TransparentComboBox(form, null, captionState3, items, initState, null);
		form.addElement(cbxActiveInState3);
	}

	public void commandAction(Command command) {
		switch (command.getID()) {
			case 0:
				appViewer.setActivePortlet(lastPage);
				break;
			case 1:
				// The list is built with a leading comma and then trimmed. For example, states 1,
				// 0 and 1 give ",1,3", which becomes "1,3". All off leaves "", which deleteCharAt
				// is skipped for.
				StringBuffer sb = new StringBuffer();
				int state = cbxActiveInState1.getState();
				if (state == 1)
					sb.append(",1");
				state = cbxActiveInState2.getState();
				if (state == 1)
					sb.append(",2");
				state = cbxActiveInState3.getState();
				if (state == 1)
					sb.append(",3");
				if (sb.length() > 0)
					sb = sb.deleteCharAt(0);

				// _StepAccess is cleared before the new text is set and loadStepAccess runs. The
				// group is then both updated and saved.
				groupsItem._StepAccess = null;
				groupsItem._ReadStepAccess = sb.toString();
				groupsItem.loadStepAccess();
				GroupsManager.getInstance().update(groupsItem);
				GroupsManager.getInstance().save();
				appViewer.setActivePortlet(lastPage);
				break;
		}
	}

	protected void initMenus() {
		addCommand(new Command(0, LM.getTitle(13)), 0);
		addCommand(new Command(1, LM.getTitle(19)), 1);
	}


}

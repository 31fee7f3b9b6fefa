package bookmap.pages;

import bookmap.utils.MapViewer;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.TransparentComboBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

public class RouteTypePage extends TransparentFormPortlet {

	private TransparentComboBox linesTypeEl;
	private TransparentComboBox roatTypeEl;
	private Portlet lastPage;
	private final MapViewer viewer;
	
	public RouteTypePage(Portlet lastPage, MapViewer viewer){
		super(LM.getTitle(1));
		this.lastPage = lastPage;
		this.viewer = viewer;
	}
	
	protected void initFormElements(TransparentForm form) {
		Vector listItems;
		// Without a theme object (tgu null) the combo boxes get no background image.
		Image image=tgu==null?null:tgu.backImg;
		listItems = new Vector();
		listItems.addElement(new short[]{79, 130, 169, 91, 48, 82, 50});
		listItems.addElement(new short[]{71, 156, 66, 50});
		 short[] shtext=new short[]{67, 70, 168, 49, 120, -2, 71, 122, 48, 130};
		roatTypeEl=new TransparentComboBox(form,null,shtext,listItems,0,image);
		 listItems = new Vector();         
		 listItems.addElement(new short[]{99, 70, 64, 71, 50});         
		 listItems.addElement(new short[]{175, 87, 168, 49, 168, 69});          
		 listItems.addElement(new short[]{165, 168, 67, 64, 169, 69});          
		         shtext=new short[]{67, 64, 101, -2, 71, 122, 48, 130, -2, 59, 168};         
		 
		linesTypeEl=new TransparentComboBox(form,null,shtext,listItems,0,image);

		form.addElement(roatTypeEl);
		form.addElement(linesTypeEl);
	}

	public void commandAction(Command command) {
		switch (command.getID()) {
		case 1:
			appViewer.setActivePortlet(lastPage);
			break;
		case 2:
			// Argument order matters: the line-type selection comes first and the route-type
			// selection second, both read from the combo box states.
			viewer.setLineType(
				this.linesTypeEl.getState(),
				this.roatTypeEl.getState());
			// The viewer is moved to its own start point right after the types change, before
			// control goes back to lastPage.
			viewer.gotoPoint(viewer.startPoint);
			appViewer.setActivePortlet(lastPage);
			break;
			
		default:
			break;
		}
	}
	
	protected void initMenus() {
		cmdReturn = new Command(1,LM.getTitle(13));
		// Id 2 is the save action handled in commandAction, and id 1 is Return.
		Command cmdSave = new Command(2,
				new short[]{169, 135, 169, 71, 60, 23, 23, 23});
		addCommand(cmdReturn, 0);
		addCommand(cmdSave, 1);
	}
}

package bookmap.pages;

import bookmap.mapDB.InfoManager;
import bookmap.mapDB.LinesItem;
import bookmap.mapDB.LinesManager;
import bookmap.mapDB.PointsItem;

import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.controls.transparent.TransparentTextContent;
import sama.framework.font.GenericFarsiFont;
import sama.framework.font.alpha.Homa14;
import sama.framework.font.alpha.Lotus20;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

/**
 * Shows a text page describing a computed route: a from/to heading, then one description line for
 * each leg found in the lines database. The path vector is read from its end backwards, pairing
 * neighbouring points, and the assembled text is encoded with a Farsi font into a text content.
 * Return closes the page and reactivates the map viewer page.
 */
public class RoatInfoPage extends TransparentContentPortlet{
	private final MapViewerPage lastPage;
	private final Vector roatPath;
	private final String strFromTo;
	public RoatInfoPage(MapViewerPage lastPage,Vector roatPath,String strFromTo) {
		super(new short[]{67, 128, 135, 49, 84, -2, 157, 130, 49, 68, -2, 71, 122, 48, 130});
		this.lastPage = lastPage;
		this.roatPath = roatPath;
		this.strFromTo = strFromTo;
	}

	protected void initTextContent() {
		GenericFarsiFont font = Homa14.getInstance(0);
		// The larger font is used only when w exceeds 300.
		if(w>300)
			font = Lotus20.getInstance(0);
		
		StringBuffer txt = new StringBuffer();
		txt.append(strFromTo+"\n");
		int size = roatPath.size();
		LinesManager lm = InfoManager.getInstance()._LinesManager;
		// Legs are taken from the last element toward the first. For example, size 3 gives the
		// pairs (2 to 1) and (1 to 0). With size 0 or 1 the loop does nothing and only the heading
		// is shown. Legs without a matching line add no text.
		for(int i=size-1;i>0;i--){
			PointsItem piFrom = (PointsItem)roatPath.elementAt(i);
			PointsItem piTo = (PointsItem)roatPath.elementAt(i-1);
			LinesItem li = lm.getLine(piFrom, piTo);
			if(li!=null)
				txt.append(li._Description.trim()+"\n");
		}
		if(txt.length()<=0)
			txt.append("\u0628\u062f\u0648\u0646 \u0645\u0633\u064a\u0631 ...");
		short[] encoded = font.encodeString(txt);
		content = new TransparentTextContent(getGraphics(), tgu.clientRect,
				encoded, font,0, true,tgu==null?null:tgu.backImg);
	}

	protected void initMenus() {
		cmdReturn = new Command(1,LM.getTitle(13));
		addCommand(cmdReturn, 0);
	}
	
	public void commandAction(Command command) {
		switch (command.getID()) {
		case 1:
			close();
			appViewer.setActivePortlet(lastPage);
			break;
		}
		
	}

}

/*
 * Shows one map point's details as text: group title, title, phone, website and description lines
 * are added only when they are not empty, then encoded with a Farsi font and laid out in a
 * transparent content box. Command 1 closes the page and makes the originating map page active
 * again.
 */
package bookmap.pages;

import bookmap.mapDB.GroupsItem;
import bookmap.mapDB.PointsItem;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.controls.transparent.TransparentTextContent;
import sama.framework.font.GenericFarsiFont;
import sama.framework.font.alpha.Homa14;
import sama.framework.font.alpha.Lotus20;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

public class PointInfoPage extends TransparentContentPortlet
{

  private final PointsItem point;
  private final MapViewerPage lastPage;

  public PointInfoPage(MapViewerPage lastPage, final PointsItem pointsItem)
  {
  	// The page title is passed as encoded glyph codes.
  	super(new short[]{71,118,136,114,168,159,-2,67,86,106,60});
    this.lastPage = lastPage;
    this.point = pointsItem;
  }

  protected void initTextContent()
  {
    int color = 0;
    GenericFarsiFont font = Homa14.getInstance(color);

    // Screens wider than 300 pixels use the larger Lotus20 font.
    if(this.w > 300)
      font = Lotus20.getInstance(color);

    final StringBuffer txt = new StringBuffer();
    final GroupsItem gi = (GroupsItem)this.point._PointsInfoItem.getGroup();
    if(gi != null)
      txt.append("گروه مكاني : " + gi._Title + "\n");

    // A field equal to the empty string adds no line.
    if (this.point._PointsInfoItem._Title.compareTo("") != 0)
      txt.append("عنوان : " + this.point._PointsInfoItem._Title + "\n");

    if (this.point._PointsInfoItem._Phone.compareTo("") != 0)
      txt.append("تلفن تماس : " + this.point._PointsInfoItem._Phone + "\n");

    if (this.point._PointsInfoItem._Website.compareTo("") != 0)
      txt.append("\nوب سايت : " + this.point._PointsInfoItem._Website + "\n");

    if (this.point._PointsInfoItem._Description.compareTo("") != 0)
      txt.append("\nتوضيحات : " + this.point._PointsInfoItem._Description + "\n");

    final short[] t = font.encodeString(txt);

    this.content = new TransparentTextContent(this.getGraphics(), this.tgu.clientRect, t, font, color, true, this.tgu == null ? null : this.tgu.backImg);
  }

  @Override
  protected void initMenus()
  {
    this.cmdReturn = new Command(1, LM.getTitle(13));

    // Command 2 is added only when the point has a phone number.
    if(this.point._PointsInfoItem._Phone.compareTo("") != 0)
    this.addCommand(new Command(2, new short[]{157,70,168,125,-2,165,168,-2,157,74,90,68}), 1);

    this.addCommand(this.cmdReturn, 0);
  }

  public void commandAction(final Command command)
  {
    // The return command has id 1; close runs before the map page becomes active again.
    switch (command.getID())
    {
      case 1 :
        close();
        appViewer.setActivePortlet(this.lastPage);
        break;
    }
  }
}

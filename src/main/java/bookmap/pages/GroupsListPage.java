/*
 * Lists the map's location groups as an icon list and, on a selection, opens either an editor for
 * that group or the list of its points, depending on the mode given at construction. Items come
 * from the GroupsManager singleton. Each list item's id is the group's map id, which commandAction
 * uses to look the group up again.
 */
package bookmap.pages;

import bookmap.mapDB.GroupsItem;
import bookmap.mapDB.GroupsManager;
import bookmap.mapDB.InfoManager;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Config;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

public class GroupsListPage extends TransparentListPortlet
{
  /**
   * When true the list leaves out group 0 and a selection opens GroupEditPage; when false a
   * selection opens PointsListPage.
   */
  private final boolean editMode;

  public GroupsListPage(short[] titleCodes, boolean editMode)
  {
    super(titleCodes);
    this.editMode = editMode;
  }

  protected void renderHeader(final Graphics g)
  {
    this.tgu.renderHeader(g, this.title);
  }

  protected void initMenus()
  {
    addCommand(new Command(0, LM.getTitle(13)), 0);
    this.addCommand(new Command(1, LM.getTitle(1)), 1);

    this.setSubmitCommand(new Command(1, LM.getTitle(1)));
  }

  protected void initListviewItems(final TransparentListview listview)
  {
    listview.showIcons(true);
    final Vector<Object> items = GroupsManager.getInstance().getItems();

    final boolean hasDoorsIcon = InfoManager.getInstance()._HasDoorsIcon;
    String doorsIcon = null;
    if (hasDoorsIcon == true)
    {
      // Config.Scale 2 picks the 34-pixel icon files and any other scale the 17-pixel ones; the
      // per-group path below follows the same rule.
      if (Config.Scale == 2)
        doorsIcon = "/ps/im/d_34.bin";
      else
        doorsIcon = "/ps/im/d_17.bin";
    }

    for (int i = 0, size = items.size(); i < size; i++)
    {
      final GroupsItem gi = (GroupsItem)items.elementAt(i);
      // Group 0 appears only outside edit mode.
      if (this.editMode == false || gi._MapGroupID != 0)
      {
        // Example: group 7 at scale 2 gives "/ps/i/7_34.bin".
        String iPath = "/ps/i/" + gi._MapGroupID + "_" + (Config.Scale == 2 ? "34.bin" : "17.bin");
        // Group 0 takes the doors icon instead, which is still null when the map has no doors
        // icon.
        if(gi._MapGroupID == 0)
          iPath = doorsIcon;
        
        listview.addElement(new ListViewItem(gi._MapGroupID, iPath, null, gi._Title));
      }
    }
  }

  public void commandAction(final Command command)
  {
    // Id 0 is the return command added in initMenus; any other id, including the submit command's
    // 1, acts on the selected row.
    if(command.getID() == 0)
      appViewer.setActivePortlet(ExirMapPage.getInstance());
    else
    {
      if(this.listview.getSelectedItem() == null)
        return;
      final int groupId = this.listview.getSelectedItem().id;
      // A null lookup leaves the page as it is.
      final GroupsItem gi = (GroupsItem)GroupsManager.getInstance().getItem(groupId);
      if(gi != null)
      {
        if(this.editMode == true)
          appViewer.setActivePortlet(new GroupEditPage(this, this.listview.getSelectedItem().getTitle(), gi));
        else
        {
          appViewer.setActivePortlet(new PointsListPage(this.listview.getSelectedItem().getTitle(), this, gi._MapGroupID));
        }
      }
    }
  }
}

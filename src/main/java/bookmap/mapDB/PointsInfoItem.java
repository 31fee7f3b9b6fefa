/*
 * Carries a point's descriptive fields and looks up its group through the GroupsManager singleton
 * by _MapGroupID, giving null for an unknown id.
 */
package bookmap.mapDB;

public class PointsInfoItem
{

    public int _MapPointId;
    public int _MapGroupID;
    public String _Title;
    public String _Description;
    public String _Website;
    public String _Phone;
    public PointsItem _PointsItem;
    public PointsInfoItem()
    {
    }

      public GroupsItem getGroup()
      {
          return (GroupsItem)GroupsManager.getInstance().getItem(_MapGroupID);
      }
}

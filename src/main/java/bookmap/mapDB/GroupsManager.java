/*
 * Keeps the map's groups in a framework ObjectManager store named 'mapGroup' and exposes it
 * through a lazily created singleton. On first creation it checks whether the store already holds
 * items. If it does, it only reads through the group section of the map stream. If not, it adds
 * each group, plus a built-in entrance group for full maps, and saves the store. Lookups scan the
 * items by _MapGroupID, not by record id.
 */
package bookmap.mapDB;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

import sama.framework.db.ObjectManager;
import sama.framework.db.StorableObject;
import sama.framework.utils.IO;

public class GroupsManager extends ObjectManager
{

    public GroupsManager()
    {
        super("mapGroup", new GroupsItem(-1, -1, "", "", null, null), false);
    }

    public static GroupsManager getInstance(DataInputStream f)
    {
        if (instance == null)
        {
            instance = new GroupsManager();
            try
            {
                // When the store already has items, the stream is still read so that it stays
                // positioned for the sections after it, but nothing is added or saved.
                if (instance.items != null && instance.items.size() > 0)
                    ((GroupsManager)instance).load(f, true);
                else
                    instance.load(f, false);
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        return instance;
    }

    public static GroupsManager getInstance()
    {
        return instance;
    }

    /**
     * Flags the store as changed on every call, even when nothing was modified, before
     * ObjectManager.save runs.
     */
    public void save()
    {
        isDirty = true;
        super.save();
    }

    private void load(DataInputStream f, boolean notSave)
        throws IOException
    {
        // The built-in entrance group, with group id 0 and steps 1 to 3, is added first, and only
        // when the store is being filled and the map type is full.
        if (!notSave && InfoManager._MapType==InfoManager.MAP_TYPE_FULL)
            doorGroups();
        // Every group record is read even when notSave is true, because skipping records would
        // misalign the stream for the zoom, point and line readers that follow.
        int len = IO.readInt(f);
         int i = 0;
        GroupsItem obj;
        for (i = 0; i < len; i++)
        {
            obj = new GroupsItem();
            obj._MapGroupID = IO.readInt(f);
            obj._Title = IO.readString(f).toString();

            // A step count of zero or less leaves _StepAccess null, so the group matches no zoom
            // step.
            int la = IO.readInt(f);
            if (la > 0)
            {
                obj._StepAccess = new int[la];
                for (int j = 0; j < la; j++)
                    obj._StepAccess[j] = IO.readInt(f);

            }
            if (!notSave)
            {
                // The icon path becomes '<id>.bin', so group 7 gets '7.bin'; this path lacks the
                // '/ps/i/' prefix, so GroupsItem.saveObject writes it unchanged.
                obj._IconPath = (new StringBuilder(String.valueOf(obj._MapGroupID))).append(".bin").toString();
                super.add(obj);
            }
        }
        if (!notSave)
        {
            isDirty = true;
            super.save();
        }
    }

    private void doorGroups()
    {
        GroupsItem obj = new GroupsItem();

        obj._MapGroupID = 0;
        obj._Title = "درب های ورودی";
        obj._StepAccess =new int[3] ;
        obj._StepAccess[0]=1;
        obj._StepAccess[1]=2;
        obj._StepAccess[2]=3;
        obj._IconPath = (new StringBuilder("/ps/im/")).append("d.bin").toString();
        super.add(obj);
    }

    /**
     * Returns the first item whose _MapGroupID matches, or null when none does.
     */
    public StorableObject getItem(int mapGroupID)
    {
        Enumeration en = items.elements();
        GroupsItem item;
        do
        {
            if (!en.hasMoreElements())
                return null;
            item = (GroupsItem)en.nextElement();
        } while (item._MapGroupID != mapGroupID);
        return item;
    }

    public int getMaxGroupId()
    {
        int max = 0;
        for (Enumeration en = items.elements(); en.hasMoreElements();)
        {
            GroupsItem item = (GroupsItem)en.nextElement();
            if (item._MapGroupID > max)
                max = item._MapGroupID;
        }

        return max;
    }

    /**
     * Returns the existing group with exactly this title; otherwise it returns a new item with id
     * -1, a group id one above the current maximum (max 12 gives 13) and steps 1 to 3, and that
     * item is not added to the store here.
     */
    public GroupsItem getNextGroup(String title)
    {
        int max = 0;
        for (Enumeration en = items.elements(); en.hasMoreElements();)
        {
            GroupsItem item = (GroupsItem)en.nextElement();
            if (item._Title.compareTo(title) == 0)
                return item;
            if (item._MapGroupID > max)
                max = item._MapGroupID;
        }

        GroupsItem newItem = new GroupsItem(-1, max + 1, title, "", new int[] {1,2,3}, null);
        return newItem;
    }

    /**
     * False when the group is unknown or has no step list.
     */
    public boolean groupInStep(int mapGroupID, int zoomLevel)
    {
        GroupsItem obj = (GroupsItem)getItem(mapGroupID);
        if (obj != null && obj._StepAccess != null)
        {
            int length = obj._StepAccess.length;
            for (int i = 0; i < length; i++)
                if (obj._StepAccess[i] == zoomLevel)
                    return true;

        }
        return false;
    }

    private static GroupsManager instance = null;

}

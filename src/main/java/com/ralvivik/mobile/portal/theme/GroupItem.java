/*
 * Keeps one shared, static list of groups and maps positions in a list UI onto group ids, with two
 * extra entries placed after the real groups. Both load and setList find the largest group id and
 * set _UpdateId and _ExitId just above it, so the two extra ids are always greater than every
 * loaded id. getSelectedId, getTitle, getCount and getAtPosition all read that shared list, so one
 * of the two loaders must run before any of them.
 */
package com.ralvivik.mobile.portal.theme;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.graphics.ImageUtils;
import sama.framework.utils.IO;

public class GroupItem {
    /**
     * One above the largest group id in the list. It marks the first extra entry that follows the
     * real groups.
     */
    public static int _UpdateId;
    public static int _ExitId;
    public int _GroupId = 0;
    public String _Title = "";
    public byte[] _Icon = null;
    public int _SectionId = 0;
    public int _ParentId = 0;

    public GroupItem() {
    }

    public GroupItem(int id, String title) {
        _GroupId = id;
        _Title = title;
    }

    public GroupItem(int id, String title, byte[] icon, int sectionId, int parentId) {
        _GroupId = id;
        _Title = title;
        _Icon = icon;
        _SectionId = sectionId;
        _ParentId = parentId;
    }
    /**
     * Shared by every caller. setList and load each replace it as a whole.
     */
    private static Vector<GroupItem> list;

    public static void setList(Vector<GroupItem> items) {
        list = items;
        // Starting from -1, ids 3, 7 and 5 give maxId 7, _UpdateId 8 and _ExitId 9. An empty list
        // gives 0 and 1.
        int maxId = -1;
        for (int i = 0, size = list.size(); i < size; ++i) {
            final GroupItem groupItem = list.get(i);
            if (groupItem._GroupId > maxId) {
                maxId = groupItem._GroupId;
            }
        }
        _UpdateId = maxId + 1;
        _ExitId = maxId + 2;
    }

    /**
     * Reads a count, then that many records, each holding title, group id, section id and parent
     * id in that order. No icon is read, so _Icon stays null.
     */
    public static Vector<GroupItem> load(DataInputStream dis) throws IOException {
        list = new Vector<GroupItem>();
        int size = IO.readInt(dis);
        int maxId = -1;
        for (int i = 0; i < size; i++) {
            GroupItem item = new GroupItem();
            item._Title = IO.readString(dis).toString();
            item._GroupId = IO.readInt(dis);
            item._SectionId = IO.readInt(dis);
            item._ParentId = IO.readInt(dis);
            if (item._GroupId > maxId) {
                maxId = item._GroupId;
            }
            list.addElement(item);
        }
        _UpdateId = maxId + 1;
        _ExitId = maxId + 2;
        return list;
    }

    public static int getSelectedId(int selectedIndex) {
        int size = list.size();
        // With 4 groups: index 2 gives the third group's id, index 4 gives _UpdateId, and index 5
        // or more gives _ExitId.
        return size > selectedIndex ? list.elementAt(selectedIndex)._GroupId : size == selectedIndex ? _UpdateId : _ExitId;
    }

    /**
     * Scans the real groups first, then checks the two extra ids, each of which has its own fixed
     * caption. Any other id gives an empty string.
     */
    public static String getTitle(int selectedId) {
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            final GroupItem item = list.elementAt(i);
            if (item._GroupId == selectedId) return item._Title;
        }
        if (selectedId == _UpdateId) {
            return "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc";
        } else if (selectedId == _ExitId) {
            return "\u062e\u0631\u0648\u062c";
        } else {
            return "";
        }
    }

    public static int getCount() {
        return list.size();
    }

    public static GroupItem getAtPosition(int i) {
        // Uses the same index rules as getSelectedId. For the two extra rows it builds a new
        // GroupItem on every call.
        return list.size() > i ? list.elementAt(i) : i == list.size() ? new GroupItem(_UpdateId, "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc") : new GroupItem(_ExitId, "\u062e\u0631\u0648\u062c");
    }

    public Bitmap getBitmap() {
        // The asset path is built from the group id alone. Null is returned when no bitmap is
        // found.
        Bitmap bitmap = ImageUtils.getBitmapFromAsset("mba/i" + _GroupId + ".png", ImageUtils._AssetManager);
        if (bitmap == null)
            return null;
        return bitmap;
    }
}

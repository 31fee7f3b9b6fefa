/*
 * Shows a tree as one vertical column of TransparentTreeNode rows held in an inner right-aligned
 * layout, and builds the rows for the root items as soon as it is constructed. getNewLinearLayout
 * builds each row, indents it with right padding and, for rows that have children, adds a click
 * listener. The listener records the selected id and title and passes the row to the abstract
 * getChild with a deeper indent. Subclasses fill in row content through setInnerElements and react
 * to removed positions through removePageAndroidItem. removeSubNodes collapses a branch by
 * removing the rows that directly follow it.
 */
package sama.framework.controls.transparent;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Vector;

import sama.framework.controls.transparent.utils.TransparentTreeNode;
import sama.framework.controls.utils.TreeNode;
import sama.framework.font.GenericFont;

public abstract class TransparentTreeView extends LinearLayout {

    private Vector rootItems;
    public int indentStep;
    public LinearLayout layout;
    public final Context context;
    public String androidSelectedTitle = "";
    public int androidSelectedId;
    public int androidSelectedPosition;
    public static int BookmarkBorderColor;
    public static int BookmarkBackColor;
    public static GenericFont DefaultFont;

    /**
     * The vector is kept as given, not copied. Rows for its items are built before the constructor
     * returns.
     */
    public TransparentTreeView(Context context, Vector androidItems, int indentStep) {
        super(context);

        this.context = context;
        this.rootItems = androidItems;
        this.indentStep = indentStep;
        layout = new LinearLayout(this.context);
        layout.setGravity(Gravity.RIGHT);
        layout.setOrientation(VERTICAL);
        // This calls the abstract setInnerElements for every root item, so subclass overrides run
        // before the subclass's own field initializers.
        setRootItemsToLayout();
    }

    public TransparentTreeView(Context context) {
        // The defaults are an empty vector, so no rows, and an indent step of 10.
        this(context, new Vector(), 10);
    }

    private void setRootItemsToLayout() {
        int length = rootItems.size();
        for (int i = 0; i < length; i++) {
            TransparentTreeNode node = (TransparentTreeNode) rootItems.elementAt(i);
            // Each root row gets its list index as view id, indent 0 and parent id 0.
            TransparentTreeNode llH = getNewLinearLayout(i, 0, node.id, 0, node.Title, node.subTitle, node.HasChild, node.textProfile, node.row);
            layout.addView(llH);
        }
        addView(layout);
    }

    public abstract void removePageAndroidItem(int nth);

    public abstract void setInnerElements(TransparentTreeNode node);

    public abstract void getChild(TransparentTreeNode llHChild, int idt);

    /**
     * id becomes the Android view id, nodeid the tree id and zid the parent tree id that
     * removeSubNodes compares against.
     */
    public TransparentTreeNode getNewLinearLayout(int id, int indent, int nodeid, int zid, String mlb, String sublbl, Boolean hasChild, String textProfile, Object row) {
        TransparentTreeNode llH = new TransparentTreeNode(context, false, nodeid, zid, mlb, sublbl, hasChild, textProfile, row);
        llH.id = nodeid;
        llH.Title = mlb;
        llH.parentId = zid;
        llH.HasChild = hasChild;
        llH.setId(id);
        llH.setClickable(true);
        llH.setPadding(0, 0, indent, 5);
        llH.setGravity(Gravity.RIGHT);
        final OnClickListener onClick = new OnClickListener() {
            @Override
            public void onClick(View v) {

                TransparentTreeNode llHChild = TransparentTreeNode.findParent(v);
                androidSelectedId = llHChild.id;
                androidSelectedTitle = llHChild.Title;
                // The indent is captured from this call, so with an indent step of 10 a row built
                // at indent 10 asks for its children at indent 20.
                getChild(llHChild, indent + indentStep);
            }
        };
        // Rows without children get no listener, so clicking a leaf only makes it clickable and
        // does nothing else.
        if (hasChild) {
            llH.onClickFunction = onClick;
            llH.setOnClickListener(onClick);
        }
        setInnerElements(llH);
        return llH;
    }

    @Override
    public void addView(View view, int index) {
        super.addView(view, index);
    }

    @Override
    public void addView(View view) {
        super.addView(view);
    }

    /**
     * Always reads the row at startIdx, because each removal shifts the following rows up into
     * that slot. It stops at the first row whose parentId differs from llH.id.
     */
    public void removeSubNodes(TransparentTreeNode llH, int startIdx) {
        int count = layout.getChildCount();
        for (int idx = startIdx; idx < count; idx++) {
            if (layout.getChildAt(startIdx) != null) {
                TransparentTreeNode Parent2 = (TransparentTreeNode) layout.getChildAt(startIdx);
                if (Parent2.parentId != llH.id) {
                    return;

                }

                if (!Parent2.isExpanded) {
                    layout.removeView(Parent2);
                }
                else {
                    // The descendants of an expanded row sit right after it, so they are removed
                    // first, starting one slot below it.
                    removeSubNodes(Parent2, startIdx + 1);
                    layout.removeView(Parent2);
                }
                // Called once for each removed row, with the slot index it was removed from.
                removePageAndroidItem(startIdx);
            }
        }
    }

    public TransparentTreeNode addNode(int id, boolean show, short[] nodeTitle, String rawNodeTitle, int NodeID, String textProfileId, int ParentNodeID) {
        // The base version builds nothing and returns null. The two methods below likewise return
        // 0 and null.
        return null;
    }

    public int getNodesCount() {
        return 0;
    }

    public TreeNode getSelectedNode() {
        return null;
    }


}

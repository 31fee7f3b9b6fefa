/*
 * A TreeNode row view that also carries a data-source row object and a click listener, with a
 * static helper that finds the enclosing node from any child view by climbing its parents. Its
 * Graphics-based render methods produce no drawing.
 */
package sama.framework.controls.transparent.utils;

import android.content.Context;
import android.view.View;

import javax.microedition.lcdui.Graphics;

import sama.framework.controls.utils.TreeNode;

public class TransparentTreeNode extends TreeNode {
	public static int LineColor = 0x535353;
	public Object row;
	public View.OnClickListener onClickFunction;

	public TransparentTreeNode(Context context , Boolean isExpanded){
		// Fills the base with placeholder values: id -1, parent 0, both titles "-", no children
		// and an empty profile.
		super( context,isExpanded,-1,0,"-","-",false,"");
	}

	public TransparentTreeNode(Context context , Boolean isExpanded, int id, int parentId, String Title, String subTitle, Boolean HasChild, String textProfile, Object exdDataSourceRow) {
		super(context,isExpanded, id,parentId,Title,subTitle,HasChild,textProfile);
		row=exdDataSourceRow;
	}


	public TransparentTreeNode(Context context , int id, boolean isLeaf, short[] title, String rawTitle, int tag, int parentId, String icon, String Title, String subTitle, Boolean HasChild, String textProfile,Object row, Object exdDataSourceRow) {
		// The fonts go to the base as null, and the row field is set from exdDataSourceRow.
		super( context,id, isLeaf, title, rawTitle, tag, parentId, icon, null, null,Title,subTitle,HasChild,textProfile);
		this.row=exdDataSourceRow;
	}

	// Walks up the view hierarchy until the enclosing TransparentTreeNode is reached.
	public static TransparentTreeNode findParent(View childView){
		View mChildView=childView;
		// Compares the exact runtime class, so a subclass is passed over; childView must sit
		// inside a TransparentTreeNode.
		while ( mChildView.getClass()!= TransparentTreeNode.class){
			mChildView=(View)mChildView.getParent();
		}
		return (TransparentTreeNode)mChildView;
	}

	private void renderEng( Graphics g, int right, int left, int top, int spaceDepth) {

	}

	public void render( Graphics g, int right, int left, int top, int spaceDepth, boolean isRTL) {
		getWidth();
	}
}

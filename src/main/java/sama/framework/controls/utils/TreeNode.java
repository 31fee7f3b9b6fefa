package sama.framework.controls.utils;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFont;
import sama.framework.utils.Rect;

public class TreeNode extends LinearLayout {
	/**
	 * Both vertLines and setParentNode assume exactly this many depth levels.
	 */
	private final static int MAX_DEPTH = 20;

	public Boolean isExpanded;
	public int id;
	public int parentId;
	public short[] title;
	public String rawTitle;
	public String iconName;
	public Image icon;
	protected GenericFont normalFont = null;
	protected GenericFont highlightFont = null;
	public boolean isLeaf;
	public int tag;
	public int depth = 1;
	public Vector childs = null;
	public Image img = null;
	public TreeNode parentNode = null;
	private int backColor = 0;
	public String Title;
	public String subTitle;
	public Boolean HasChild;
	public String textProfile;
	public boolean[] vertLines = null;
	public int height;
	public boolean isFirst = false;
	public boolean isLast = false;
	protected boolean isOpen = false;
	public int tag2;
	private boolean highlight = false;
	private boolean dirty = true;
	private boolean bookmarked = false;

	/**
	 * Init a node by the give parameters.
	 * 
	 * @param id
	 *            The id of the node.
	 * @param isLeaf
	 *            Specifies whether this node is a leaf or not.
	 * @param title
	 *            The encoded name of the node.
	 * @param rawTitle
	 *            The name of the node as a plain string. It is encoded with
	 *            the normal font when {@code title} is null.
	 * @param tag
	 *            Custom specific tag of the node.
	 * @param parentId
	 *            The id of the parent node.
	 * @param icon
	 *            The name of the icon of the node.
	 * @param normalFont
	 *            The font for the title if not highlighted.
	 * @param highlightFont
	 *            The font for the title if highlighted.
	 */
	public TreeNode(Context context , int id, boolean isLeaf,
                    short[] title, String rawTitle, int tag, int parentId, String icon,
                    GenericFont normalFont, GenericFont highlightFont, String Title, String subTitle, Boolean HasChild,String textProfile) {
		super(context);
		this.id = id;
		this.isLeaf = isLeaf;
		this.title = title;
		this.rawTitle = rawTitle;
		this.tag = tag;
		this.parentId = parentId;
		this.iconName = icon;
		this.normalFont = normalFont;
		this.highlightFont = highlightFont;
		this.Title=Title;
		this.subTitle=subTitle;
		this.HasChild=HasChild;
		this.textProfile=textProfile;
		// Every constructor allocates vertLines, so setParentNode can copy into it.
		vertLines = new boolean[MAX_DEPTH];
	}

	public TreeNode(Context context , Boolean isExpanded, int id, int parentId, String Title, String subTitle, Boolean HasChild, String textProfile){
		super(context);
		this.isExpanded = isExpanded;
		this.id=id;
		this.parentId=parentId;
		this.Title=Title;
		this.subTitle=subTitle;
		this.HasChild=HasChild;
		this.textProfile=textProfile;
		vertLines = new boolean[MAX_DEPTH];
		setOrientation(HORIZONTAL);

	}

	public TreeNode(Context context , Boolean isExpanded){
		// Uses placeholder values: id -1, parent 0, "-" title and subtitle, and no children.
		this(context,isExpanded,-1,0,"-","-",false,"");
	}

	public void setBackColor(int color) {
		backColor = color;
	}

	private void render(){

	}

	public Image getImage(boolean highlight) {
		// The image is rebuilt when missing, when the highlight state changes, or after open,
		// close or setIcon marks it dirty.
		if (img == null || highlight != this.highlight || dirty)
		{
			this.highlight = highlight;
			render();
		}

		return img;
	}

	public void open() {
		if (!isOpen) {
			// Marks the node dirty only on a real state change, so repeated calls do not force a
			// redraw.
			dirty = true;
			isOpen = true;
		}
	}

	public void close() {
		if (isOpen) {
			dirty = true;
			isOpen = false;
		}
	}

	public void setIcon(String icon) {
		this.iconName = icon;
		this.icon = null;
		this.img = null;
		dirty = true;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public short[] getTitle() {
		if (this.title == null) {
			// Encoded once and cached. It needs a non-null normalFont and rawTitle, otherwise it
			// throws NullPointerException.
			this.title = normalFont.encodeString(new StringBuffer(rawTitle));
		}

		return this.title;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	public void setBookmark(boolean b) {
		bookmarked = b;
	}

	public Rect getPlusMinusBounds() {
		return null;
	}

	public void setParentNode(TreeNode parentNode){
		this.parentNode = parentNode;
		// Copies the parent's depth flags element by element, so later changes to either array do
		// not affect the other. Both arrays need at least MAX_DEPTH entries.
		for ( int i = 0 ; i<MAX_DEPTH ; i++)
			this.vertLines[i] = parentNode.vertLines[i];
	}
}

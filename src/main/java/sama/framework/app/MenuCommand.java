/*
 * A node of a menu tree that subclasses fill from an XML node, with its children held in the
 * childs Vector. Searches by id and by activateOn walk the tree depth-first in child order and
 * return the first match. The id searches use the findCommand field as their result slot. They
 * reset it before each search and stop recursing once it is set.
 */
package sama.framework.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Vector;

import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;
import sama.framework.xml.XmlNodeBase;

 public abstract class MenuCommand {
	public int commandId;
	public String position="";
	public String commandCaption;
	private MenuCommand findCommand;
	public Vector childs;
	public String dataSourceTextField;
	public String dataSourceValueField;
	public String dataSourceIconField;
	public Object dataSource;
	/**
	 * Loads the icon from assets through ImageUtils. Returns null when iconPath is null or empty,
	 * or when no bitmap could be loaded.
	 */
	public Drawable getIconDrawable() {
		if (SamaUtils.IsNullOrEmpty(iconPath))
			return null;
		else {
			Bitmap img = ImageUtils.getBitmapFromAsset(iconPath, ImageUtils._AssetManager);
			if(img!=null)
			return new BitmapDrawable(img);
		}
		return null;
	}

	public String iconPath;
	public String activateOn;
	public boolean isHidden;
	public String direction;
	public String style;

	/**
	 * initCommands runs inside this superclass constructor, so subclass field initialisers run
	 * after it and can overwrite what it sets.
	 */
	public MenuCommand(XmlNodeBase node, Object actionHandlers) {
		initCommands(node, actionHandlers);
	}

	protected abstract void initCommands(XmlNodeBase node, Object actionHandlers);
	
	/**
	 * Checks this node first and then its descendants; returns null when no node has the id.
	 */
	public MenuCommand getChildsAsId(int id) {
		if (this.commandId == id)
			return this;

		findCommand = null;
		findChild(this, id);
		return findCommand;
	}
	
	/**
	 * Only children are compared with the id, so the root itself is never a match. For example,
	 * asking for a direct child's id returns this node.
	 */
	public MenuCommand getParentOfId(int id) {

		findCommand = null;
		getParentOfId(this, id);
		return findCommand;
	}
	
	private void getParentOfId(MenuCommand menu, int id) {

		int count = menu.getChildCount();

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				MenuCommand command = (MenuCommand) menu.childs
						.elementAt(i);
				if (command.commandId == id) {
					findCommand = menu;
					return;
				} else
					getParentOfId(command, id);
				// A match deeper down sets findCommand, which stops the loop at every level above
				// it.
				if (findCommand != null) {
					return;
				}
			}
		}
	}

	private void findChild(MenuCommand menu, int id) {

		if (menu == null)
			findCommand = null;
		else if (menu.commandId == id)
			findCommand = menu;
		else {

			int count = menu.getChildCount();

			if (count > 0) {
				for (int i = 0; i < count; i++) {
					MenuCommand command = (MenuCommand) menu.childs
							.elementAt(i);

					findChild(command, id);

					if (findCommand != null) {
						return;
					}
				}
			}
		}
	}
	public int getChildCount()
	{
		return childs == null ? 0 : childs.size();
	}

	/**
	 * Requires childs to be non-null on this node; the recursive helper accepts a null child list
	 * on deeper nodes.
	 */
	public MenuCommand getChildAsActivateOn(String name) {

		int count = childs.size();

		for (int i = 0; i < count; i++) {
			MenuCommand command = (MenuCommand) childs
					.elementAt(i);
			// Names match only when compareTo returns 0; each node's own activateOn is checked
			// before its subtree.
			if (command.activateOn != null
					&& command.activateOn.compareTo(name) == 0)
				return command;
			else {
				command = getChildAsActivateOn(command, name);
				if (command != null)
					return command;
			}

		}
		return null;
	}

	private MenuCommand getChildAsActivateOn(MenuCommand menu,
			String name) {

		int count = menu.childs == null ? 0 : menu.childs.size();

		for (int i = 0; i < count; i++) {
			MenuCommand command = (MenuCommand) menu.childs
					.elementAt(i);
			if (command.activateOn != null
					&& command.activateOn.compareTo(name) == 0)
				return command;
			else {
				command = getChildAsActivateOn(command, name);
				if (command != null)
					return command;
			}

		}
		return null;
	}
	
	/**
	 * Any direction other than exactly "vertical" counts as horizontal, while a null direction
	 * counts as not horizontal.
	 */
	public boolean isHorizontal() {
		return this.direction!=null && (this.direction.compareTo("vertical")!=0);
	}

}

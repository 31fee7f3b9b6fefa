/*
 * Keeps two ordered command lists, one per side of the bar, plus a submit command; static fields
 * hold appearance settings shared by every bar. Commands are appended, removed or cleared per
 * side, and an options entry can be pushed to the front of the right list. Drawing, key and
 * pointer handling and the open-state query do nothing or return false, and the height query
 * returns zero.
 */
package sama.framework.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFont;
import sama.framework.multilang.LM;

public class ActionBar
{
	public static final int	LeftPos = 0;
	public static final int	RightPos = 1;

	public static int Height;
	public static int ActionBarTextColor;
	public static boolean DrawTopLine;
	public static int TopLineColor;
	public static int MenuBodyColor;
	public static int MenuBorderColor;
	public static GenericFont font;
	public static boolean ActionBarShadow = false;

	public static Object actionBarImg = null;

	public Vector<Command> leftMenu = new Vector<Command>();
	public Vector<Command> rightMenu = new Vector<Command>();
	public Command submitCommand = null;
	public int size() { return 0; }

	public void addLeftMenu(Command command) {
		leftMenu.addElement(command);
	}

	public void addRightMenu(Command command) {
		rightMenu.addElement(command);
	}

	/**
	 * Vector.removeElement drops only the first equal entry and leaves the list unchanged when
	 * none matches.
	 */
	public void removeLeftMenu(Command command) {
		leftMenu.removeElement(command);
	}

	public void removeRightMenu(Command command) {
		rightMenu.removeElement(command);
	}

	public void clearLeftMenu() {
		leftMenu.removeAllElements();
	}

	public void clearRightMenu() {
		rightMenu.removeAllElements();
	}

	/**
	 * Inserting at index 0 shifts existing right-side commands down by one; the null check
	 * rebuilds the list only if the public field was set to null.
	 */
	public void addOptionsMenuItem() {
		if (rightMenu == null) rightMenu = new Vector<Command>();
		rightMenu.insertElementAt(new Command(-1, LM.getTitle(12)), 0);
	}

	public static void setHighlightImagePath(String filePath) {

	}

	public void render() { }

	public boolean isOpened() { return false; }

	public void render(Graphics g) { }

	public boolean keyPressed(int code, boolean fire) { return false; }

	public boolean pointerReleased(int x, int y) { return false; }

	public static void setActionBarImg(Image img)
	{

	}

	public static int getHeight()
	{
		return 0;
	}

	public Command getSubmitCommand() {
		return null;
	}

	public void setSubmitCommand(Command submitCommand) {
		this.submitCommand = submitCommand;
	}
}

/*
 * Holds a TransparentTreeView in a public field. The title constructor ignores its argument and
 * leaves treeview null.
 */
package sama.framework.app.transparentPortlet;

import sama.framework.controls.transparent.TransparentTreeView;

public class TransparentTreePortlet extends TransparentPortlet {
	public TransparentTreeView treeview;
	public TransparentTreePortlet(short[] title) {
		super((short[]) null);
		
	}
	
	public TransparentTreePortlet(TransparentTreeView tree) {
		super((short[])null);
		this.treeview = tree;
	}
	
	
	
}

/*
 * Page objects expose their holder, reset, and selected menu-command value.
 */
package exir.pageManager;

public interface ExirPageInteface {

	ExirPageHolder getPageHolder();
	void reset();
	
	int getMenuCommandSelectedValue();
	void setMenuCommandSelectedValue(int menuCommandSelectedValue);
	
}

/*
 * Defines the base that page controllers extend to build a Portlet page. Subclasses must supply
 * page creation, the title, profile re-rendering, the footer, the container, the master control
 * id, the menu background and the theme. The menu, profile, styling and view-removal hooks do
 * nothing by default, and findChildView returns null by default, so a subclass overrides only the
 * hooks it uses.
 */
package android;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import exir.pageManager.ViewChild;

import java.util.Vector;

import sama.framework.app.MenuCommand;
import sama.framework.app.Portlet;
import sama.framework.app.utils.AndroidMenuItem;

public abstract class AndroidMasterPageController {
    /**
     * Used as the Context for the default list adapter, so it must be set before
     * androidCreateListAdapter is called.
     */
    public Portlet page;
    public String formStyle = "";
    public String containerStyle = "";
    public String pageStyle = "";
    protected ViewGroup container;

    public String animationId;

    public AndroidMasterPageController() {
    }

    public abstract void createPage(Portlet iPage, Bundle savedInstanceState);

    public abstract void setTitle(String iTitle);

    public abstract void reRenderProfiles();

    public abstract View getFooter();

    public abstract ViewGroup getContainer();

    public abstract int getMasterControl();

    public void initMenuHolder(Vector<AndroidMenuItem> menuItems) {

    }

    public void addMenuCommand(MenuCommand com) {

    }

    public void setCommandStyleAsId(String style, int nextComId) {

    }

    public void androidFillProfile(String profileName,
                                   Object parentObj, Object container, View.OnClickListener callback) {

    }

    public void setHeadProfile(String profileName) {

    }

    public ViewChild findChildView(String id) {
        return null;
    }

    public abstract void setMenuBackground();

    public void afterFormMaked() {

    }

    public void setItemStyle(View v, String id) {

    }

    public abstract void setSpecificTheme();

    public void closeMenu() {

    }

    public ArrayAdapter androidCreateListAdapter(ListView listView, Vector sItems, String itemProfileSpl, String itemProfileSple, Object selectedItem,
                                                 Object trackContainer, int selectedTextStart, int selectedTextLen, int selectedItemIndex, int maxLines) {
        // The default adapter uses only sItems and shows each item in the platform's one-line list
        // layout; profiles, selection and maxLines take effect only in overrides.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(page, android.R.layout.simple_list_item_1, sItems);
        return arrayAdapter;
    }

    public void removeViewAt(int index) {

    }
}

/*
 * Base controller for portal pages. createPage inflates a full-screen master layout, with the menu
 * at the bottom or top depending on settings. It styles the title, container and page from named
 * styles, renders profiles through a ProfileMaker and re-renders them on configuration changes.
 * setXmlPage must run before createPage for profiles to render there, and setSpecificTheme must
 * run before closeMenu or setCommandStyleAsId, because it creates the container listener they use.
 * initMenuHolder fills a static grid menu whose clicks go back to the page's options-item handler,
 * while addMenuCommand collects commands and builds top or rolling menus.
 */
package com.ralvivik.mobile.portal.theme;

import android.AndroidMasterPageController;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobilePortalWorkflowEngine;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.theme.adapter.MobilePortalMasterMenuAdapter;

import exir.designProfile.ExirProfileElement;
import exir.designProfile.ExirProfileManager;
import exir.designProfile.ExirStyle;
import exir.designProfile.ExirStyleManager;
import exir.language.LanguageManager;
import exir.pageManager.ExirPageInteface;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.MenuCommand;
import sama.framework.app.Portlet;
import sama.framework.app.PortletConfigurationListener;
import sama.framework.app.utils.AndroidMenuItem;
import sama.framework.graphics.DrawableGradient;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public abstract class MobilePortalMasterPage extends AndroidMasterPageController implements AdapterView.OnItemClickListener {

    /**
     * Built by setXmlPage and null until then; while null, profile rendering is skipped.
     */
    protected ProfileMaker _ProfileMaker;
    /**
     * Created by the first addMenuCommand call and holds each distinct command added.
     */
    public MenuCommandMaker menuCommands;
    private GridView menuHolder;

    private ContainerListener containerListener;
    /**
     * Shared by all instances: it is loaded from the theme's title font asset on the first
     * createPage and reused afterwards.
     */
    public static Typeface titleFont;
    /**
     * Maps each menu grid to the items it shows, so onItemClick can find the item behind a clicked
     * position.
     */
    private Hashtable<GridView, Vector<AndroidMenuItem>> menuItems = new Hashtable<GridView, Vector<AndroidMenuItem>>();
    private TextView titleView;
    /**
     * Passed into initRollingMenu on each rollTop command and replaced by its result, so later
     * commands build on the same rolling menu.
     */
    private RollingMenu rollingMenu;

    @Override
    public View getFooter() {
        LinearLayout linearLayout = (LinearLayout) page.findViewById(R.id.master_list_footer);
        return linearLayout;
    }

    @Override
    public void closeMenu() {
        // Relies on setSpecificTheme having already created containerListener.
        containerListener.closeMenu();
    }

    @Override
    public void setItemStyle(View view, String style) {
        if (style != null && style.length() > 0 && view != null) {
            ExirStyle stl = ExirStyleManager.getInstance().findStyle(style);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The style is sized against the portlet width and full height, converted from pixels
            // to dp.
            ProfileMaker.setItemStyle(SamaUtils.pxToDP(page, AppViewer.getPortletWidth()), SamaUtils.pxToDP(page, AppViewer.getPortletFullHeight()), view, layoutParams, stl);
        }
    }

    @Override
    public void createPage(Portlet page, Bundle savedInstanceState) {
        this.page = page;
        // Full-screen and no-title must be requested before setContentView below, because Android
        // rejects requestWindowFeature once content is set.
        page.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        page.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = DefaultApp.getInstance().getLayoutInflater();
        View root;
        // A menu position of 0 selects the layout with the page menu at the bottom; any other
        // value uses the other layout.
        if (MobileSettings.getInstance().pagesMenuPos == 0)
            root = inflater.inflate(R.layout.master_list_page_bottom,
                    null);
        else
            root = inflater.inflate(R.layout.master_list_page,
                    null);
        MobileSettings se = MobileSettings.getInstance();
        page.setContentView(root);
        // Loaded once for the whole app, because titleFont is static.
        if (titleFont == null) {
            String fPath = "fonts/" + MobileSettings.getInstance().defaultTheme._AndroidTitleFont;
            titleFont = SamaUtils.getFont(page.getAssets(), fPath);
        }
        titleView = (TextView) root.findViewById(R.id.master_list_page_title);
        if (titleView != null) {
            titleView.setTypeface(titleFont);
            // OR-ing in 0xFF000000 forces full opacity, so a theme colour stored without alpha,
            // such as 0x336699, becomes 0xFF336699 instead of transparent.
            titleView.setTextColor(0xFF000000 | se.defaultTheme._TitleColor);
            // Screens wider than 720 in minimum width get a larger title size of 28.
            if (AppViewer.getMinimumWidth() > 720)
                titleView.setTextSize(28);
        }
// Left-to-right languages get new layout params with left and bottom margins of 14, a right margin
// of 80 and left gravity; right-to-left languages keep the params from the layout file.
if(!LanguageManager.getInstance().langIsRightToleft()) {

RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
lp.bottomMargin=14;
lp.rightMargin=80;
lp.leftMargin=14;

if(titleView!=null) {
titleView.setLayoutParams(lp);
titleView.setGravity(Gravity.LEFT);
}

}
        container = (ViewGroup) page.findViewById(R.id.master_list_container);
        // The cast assumes the container's parent is a RelativeLayout in whichever layout was
        // inflated.
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (containerStyle != null && containerStyle.length() > 0) {
            ExirStyle style = ExirStyleManager.getInstance().findStyle(containerStyle);
            if (style != null) {
                ProfileMaker.setItemStyle(SamaUtils.pxToDP(page, AppViewer.getPortletWidth()), SamaUtils.pxToDP(page, AppViewer.getPortletFullHeight()), container, l, style);
            }
        }
        if (pageStyle != null && pageStyle.length() > 0) {
            RelativeLayout masterList = (RelativeLayout) page.findViewById(R.id.masterList);
            // The cast requires the page root's parent to be a LinearLayout.
            android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) masterList.getLayoutParams();
            ExirStyle style = ExirStyleManager.getInstance().findStyle(pageStyle);
            if (style != null) {
                ProfileMaker.setItemStyle(SamaUtils.pxToDP(page, AppViewer.getPortletWidth()), SamaUtils.pxToDP(page, AppViewer.getPortletFullHeight()), masterList, lp, style);
            }
        }
        // Profiles are drawn only after the container and page styles are in place.
        if (_ProfileMaker != null)
            _ProfileMaker.renderProfiles(page);
        // Registered last, so any later configuration change redraws profiles through
        // reRenderProfiles.
        page.setmOnPortletConfigurationListener(getOnPortletConfigurationListener());

    }

    @Override
    public void reRenderProfiles() {
        if (_ProfileMaker != null)
            _ProfileMaker.renderProfiles(page);
        // Pages implementing ExirPageInteface are also reset after the profiles are redrawn.
        if (ExirPageInteface.class.isAssignableFrom(page.getClass())) {
            ((ExirPageInteface) page).reset();
        }
    }

    protected PortletConfigurationListener getOnPortletConfigurationListener() {
        return new PortletConfigurationListener() {

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                reRenderProfiles();
            }
        };
    }

    @Override
    public void setHeadProfile(String head) {
        // Requires setXmlPage to have run first, because _ProfileMaker is used here without a null
        // check.
        _ProfileMaker.headerProfile = head;
        _ProfileMaker.render(R.id.master_list_page_header, head);
    }

    @Override
    public void setCommandStyleAsId(String styleName, int commandId) {
        containerListener.setStyleAsId(styleName, commandId);
    }

    @Override
    public void setSpecificTheme() {
        // Creates the listener that closeMenu and setCommandStyleAsId delegate to, so subclasses
        // that override this must call super.
        containerListener = new ContainerListener(this, container);
        containerListener.setOnContainerClicks(container);
    }

    @Override
    public void initMenuHolder(Vector<AndroidMenuItem> menuItems) {
        // The form layout is styled only when a form style is set and the layout exists in the
        // inflated page.
        if (formStyle != null && formStyle.length() > 0) {
            LinearLayout formLayout = (LinearLayout) page.findViewById(R.id.form_layout);
            if (formLayout != null) { 
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) formLayout.getLayoutParams();
                ExirStyle style = ExirStyleManager.getInstance().findStyle(formStyle);
                if (style != null)
                    ProfileMaker.setItemStyle(SamaUtils.pxToDP(page, AppViewer.getPortletWidth()), SamaUtils.pxToDP(page, AppViewer.getPortletFullHeight()), formLayout, lp, style);
            }
        }
        menuHolder = (GridView) page.findViewById(R.id.master_menu_holder);
        // A null item list or a static menu state of 0 hides the grid and adds nothing.
        if (menuItems == null
                || MobileSettings.getInstance().defaultTheme._StaticMenuState == 0) {
            if (menuHolder != null)
                menuHolder.setVisibility(View.GONE);
            return;
        }
        // A grid that already has children was filled earlier, so repeat calls leave it as it is.
        if (menuHolder.getChildCount() > 0)
            return;
        int size = menuItems.size();
        // One column per item keeps the whole menu on a single row.
        menuHolder.setNumColumns(size);
        this.menuItems.put(menuHolder, menuItems);
        // titles are stored in reverse order so the menu reads right to left
        String[] mItems = new String[size];
        for (int i = 0; i < size; i++) {
            AndroidMenuItem menuItem = menuItems.elementAt(i);
            // Example: items A, B, C become titles C, B, A, so position 0 shows C.
            mItems[size - i - 1] = menuItem.getTitle().toString();
        }
        ArrayAdapter<String> adapter = new MobilePortalMasterMenuAdapter(page,
                mItems);
        menuHolder.setAdapter(adapter);
        menuHolder.setOnItemClickListener(this);
        MobileSettings se = MobileSettings.getInstance();
        menuHolder.setBackgroundColor(Color.TRANSPARENT);
        // The selection highlight is a low-high-low gradient of the theme's menu selection
        // colours.
        menuHolder.setSelector(new DrawableGradient(
                new int[] { se.defaultTheme._MenuSeBackColorLow,
                        se.defaultTheme._MenuSeBackColorHi,
                        se.defaultTheme._MenuSeBackColorLow },
                0).SetTransparency(10));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Vector<AndroidMenuItem> element = menuItems.get(parent);
        // Reverses the title order used in initMenuHolder: with 3 items, position 0 maps to index
        // 2, the last item.
        int idx = element.size() - position - 1;
        Portlet portlet = page;
        // The chosen item is dispatched as if it had been picked from the options menu.
        portlet.onOptionsItemSelected(element.elementAt(idx));
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void setTitle(String title) {
        StringBuffer buffer = new StringBuffer(title);
        // Every U+06CC character is replaced with U+064A before display; title must not be null,
        // since the StringBuffer is built from it.
        StringUtils.replaceString(buffer, "\u06cc", "\u064a");
        String text = buffer.toString();
        if (titleView != null)
            titleView.setText(text);
    }

    @Override
    public void setMenuBackground() {
    }

    @Override
    public void addMenuCommand(MenuCommand menuCommand) {
        // The command maker is created on first use and reused for later commands.
        if (menuCommands == null)
            menuCommands = new MenuCommandMaker(this, page);
        if (menuCommands.menuCommands.childs == null)
            menuCommands.menuCommands.childs = new Vector<MenuCommand>();
        // A command whose id is already present is not added twice, but its position is still
        // handled below.
        MenuCommand mCommand = menuCommands.menuCommands.getChildsAsId(menuCommand.commandId);
        if (mCommand == null)
            menuCommands.menuCommands.childs.addElement(menuCommand);
        // endsWith is case-sensitive, so rollTop does not match top. A top command builds the top
        // menu only when there is no profile maker or its header profile is empty.
        if (menuCommand.position.endsWith("top")
                && (_ProfileMaker == null || _ProfileMaker.headerProfileEmpty()))
            menuCommands.initTopMenu(menuCommand);
        else if (menuCommand.position.endsWith("rollTop"))
            rollingMenu = menuCommands.initRollingMenu(menuCommand, rollingMenu);
    }

    /**
     * Must be called before createPage for profiles to be rendered there.
     */
    public void setXmlPage(MobilePortalWorkflowEngine mobilePortalWorkflowEngine, XmlNode xmlPage, ExirLocalVariableProvidor fromLocalVariableProvidor) {
        _ProfileMaker = new ProfileMaker(mobilePortalWorkflowEngine, xmlPage,
                fromLocalVariableProvidor);
    }

    @Override
    public void androidFillProfile(String textProfile, Object data, Object localVariableProvidor, View.OnClickListener onClick) {
        ExirProfileElement profile = (ExirProfileElement) ExirProfileManager
                .getInstance().findProfile(textProfile);
        LinearLayout lay = (LinearLayout) data;
        // Sizes come from the full screen rather than the portlet and are converted to dp; data
        // must be a LinearLayout.
        int portletWidth = SamaUtils.pxToDP(page, page.getScreenWidth());
        int portletFullHeight = SamaUtils.pxToDP(page, page.getScreenHeight());
        ProfileMaker.initAsProfileName(lay, profile, portletWidth,
                portletFullHeight, 0,
                (ExirLocalVariableProvidor) localVariableProvidor, page, lay.getId(), onClick);
    }

    @Override
    public int getMasterControl() {
        return R.id.master_list_view;
    }

}

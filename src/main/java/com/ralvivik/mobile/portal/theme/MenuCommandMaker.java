/*
 * Builds on-screen controls from MenuCommand trees for a Portlet page: text or icon views in the
 * page header, and items in a RollingMenu. Each click goes back to page.onOptionsItemSelected with
 * a command id. Header clicks first look up their id in menuCommands, and open a
 * MenuCommandCenterDialog when the command has children. menuCommands is built here with null
 * arguments, and the lookup methods at the end forward to it.
 */
package com.ralvivik.mobile.portal.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.utils.menucommand.MenuCommandCenterDialog;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.pageManager.ExirPageInteface;
import exir.systemCommand.ExirMenuCommand;
import exir.utils.ExirDebugger;

import java.util.Enumeration;

import sama.framework.app.AppViewer;
import sama.framework.app.MenuCommand;
import sama.framework.app.Portlet;
import sama.framework.app.utils.AndroidMenuItem;
import sama.framework.graphics.ImageUtils;

public class MenuCommandMaker {

    private final MobilePortalMasterPage mobilePortalMasterPage;
    private final Portlet page;
    /**
     * Package-visible. Header clicks and the three lookup methods read it, so it must hold the
     * commands by the time they are used.
     */
    ExirMenuCommand menuCommands;

    public MenuCommandMaker(MobilePortalMasterPage mobilePortalMasterPage, Portlet page) {
        this.mobilePortalMasterPage = mobilePortalMasterPage;
        this.page = page;
        menuCommands = new ExirMenuCommand(null, null);
    }

    /**
     * Hides the page title. A command with no children becomes one header item; otherwise each
     * direct child becomes one. Item height is one fifteenth of the portlet height, so 1200 gives
     * 80.
     */
    public void initTopMenu(MenuCommand menuCommand) {

        View page_title = page.findViewById(R.id.master_list_page_title);
        if (page_title != null) {
            page_title.setVisibility(View.GONE);
        }

        RelativeLayout layout = (RelativeLayout) page.findViewById(R.id.master_list_page_header);

        final int itemHeight = AppViewer.getPortletFullHeight() / 15;

        if (menuCommand.getChildCount() == 0) {
            addTopMenu(layout, menuCommand, itemHeight);
        } else {
            for (int i = 0, size = menuCommand.childs.size(); i < size; i++) {
                final MenuCommand menuItem = (MenuCommand) menuCommand.childs.elementAt(i);
                addTopMenu(layout, menuItem, itemHeight);
            }
        }

    }

    /**
     * Creates the rolling menu only once, adds it to the page and pushes the header down by its
     * panel height. When reused, it only clears the old items. The instance is returned so the
     * caller can pass it back next time.
     */
    public RollingMenu initRollingMenu(MenuCommand menuCommand, RollingMenu rollingMenu) {
        ExirDebugger.println("initRollingMenu--------------------------------------------");
        final RelativeLayout layout = (RelativeLayout) page.findViewById(R.id.masterList);
        if (rollingMenu == null) {
            rollingMenu = new RollingMenu(page);

            layout.addView(rollingMenu);

            RelativeLayout master_list_page_header = (RelativeLayout) page.findViewById(R.id.master_list_page_header);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) master_list_page_header.getLayoutParams();
            params.topMargin = rollingMenu.mPanelHeight;
            master_list_page_header.setLayoutParams(params);
        } else {
            ExirDebugger.println("                           removeAllViews");
            rollingMenu.listItemsLayout.removeAllViews();
        }
        if (menuCommand != null) {
            rollingMenu.setStyle(menuCommand.style);
            rollingMenu.mHorizontal = menuCommand.isHorizontal();
            rollingMenu.groupLayout = null;
        }

        // A null command leaves the rolling menu without items.
        if (menuCommand == null) {
            return rollingMenu;
        }
        // A leaf command with a data source becomes one item per row. Caption and icon are written
        // onto the same menuCommand before each addActionItem, so the command keeps the last row's
        // values. Each row's value is captured for its click and set on the page before dispatch.
        // This needs the page to implement ExirPageInteface. Integer.valueOf throws
        // NumberFormatException when the value field is not a number.
        if (menuCommand.getChildCount() == 0) {
            ExirDebugger.println("                           ChildCount() == 0");
            if (menuCommand.dataSource != null) {
                final ExirDataSource dataSource = (ExirDataSource) menuCommand.dataSource;
                int textFieldIndex = dataSource.getFieldIndex(menuCommand.dataSourceTextField);
                int valueFieldIndex = dataSource.getFieldIndex(menuCommand.dataSourceValueField);
                int IconFieldIndex = dataSource.getFieldIndex(menuCommand.dataSourceIconField);
                for (final Enumeration en = dataSource.getEnumerator(); en.hasMoreElements(); ) {
                    final ExirDataSourceRow exirDataSourceRow = (ExirDataSourceRow) en.nextElement();
                    final String iconPath = exirDataSourceRow.getFieldValue(IconFieldIndex);
                    final String commandCaption = exirDataSourceRow.getFieldValue(textFieldIndex);
                    final int commandValue = Integer.valueOf(exirDataSourceRow.getFieldValue(valueFieldIndex));

                    menuCommand.commandCaption = commandCaption;
                    menuCommand.iconPath = iconPath;
                    rollingMenu.addActionItem(menuCommand, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ExirPageInteface) page).setMenuCommandSelectedValue(commandValue);
                            page.onOptionsItemSelected(new AndroidMenuItem(menuCommand.commandId, ""));
                        }
                    });
                }
            } else {
                rollingMenu.addActionItem(menuCommand, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page.onOptionsItemSelected(new AndroidMenuItem(menuCommand.commandId, ""));
                    }
                });
            }
        } else {
            // Only direct children become items. Their own children are not expanded here.
            ExirDebugger.println("                           ChildCount() > 0");
            int size = menuCommand.childs.size();
            ExirDebugger.println("                           (" + String.valueOf(size) + ") > 0");
            for (int i = 0; i < size; i++) {
                final MenuCommand menuItem = (MenuCommand) menuCommand.childs.elementAt(i);
                rollingMenu.addActionItem(menuItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page.onOptionsItemSelected(new AndroidMenuItem(menuItem.commandId, ""));
                    }
                });
            }
        }
        return rollingMenu;
    }

    /**
     * Returns null without adding anything when the layout already has a view with this command
     * id, so repeated calls do not duplicate items. Hidden items are added as GONE, so findIn
     * never uses them as anchors.
     */
    private TextView addTopMenu(RelativeLayout layout, MenuCommand menuItem, final int itemHeight) {
        if (layout.findViewById(menuItem.commandId) != null) {
            return null;
        }

        final TextView tvTextView = new TextView(page);
        if (menuItem.isHidden) {
            tvTextView.setVisibility(View.GONE);
        }
        tvTextView.setTag(new Integer(menuItem.commandId));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTextView.setLayoutParams(lp);
        tvTextView.setId(menuItem.commandId);

        // The position suffix picks the side. The first left item sits at the parent's left edge,
        // and each later one goes right of the newest visible left item. Right items do the same
        // in mirror. A second center item goes left of the existing one. Any other suffix adds no
        // rules and sets no gravity.
        if (menuItem.position.endsWith("left")) {
            // TextView adds TOP when no vertical gravity is given, so a left item reports
            // TOP|LEFT. That is why the search uses that value.
            TextView tv = findIn(layout, Gravity.TOP | Gravity.LEFT);
            if (tv == null) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                lp.addRule(RelativeLayout.RIGHT_OF, tv.getId());
            }
            tvTextView.setGravity(Gravity.LEFT);
        } else if (menuItem.position.endsWith("right")) {
            TextView tv = findIn(layout, Gravity.TOP | Gravity.RIGHT);
            if (tv == null) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                lp.addRule(RelativeLayout.LEFT_OF, tv.getId());
            }
            tvTextView.setGravity(Gravity.RIGHT);
        } else if (menuItem.position.endsWith("center")) {
            TextView tv = findIn(layout, Gravity.CENTER);
            if (tv == null) {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                lp.addRule(RelativeLayout.LEFT_OF, tv.getId());
            }
            tvTextView.setGravity(Gravity.CENTER);
        }

        if (menuItem.commandCaption != null) {
            tvTextView.setText(menuItem.commandCaption);
        }

        Bitmap bmp = ImageUtils.getBitmapFromAsset(menuItem.iconPath, ImageUtils._AssetManager);

        // The icon becomes the background. An icon-only item is itemHeight tall, with width scaled
        // by the bitmap's aspect ratio: height 80 and a 120x60 bitmap give width 160.
        if (bmp != null) {
            tvTextView.setBackgroundDrawable(new BitmapDrawable(bmp));
            if (menuItem.commandCaption == null || menuItem.commandCaption.length() <= 0) {
                lp.height = itemHeight;
                lp.width = itemHeight * bmp.getWidth() / bmp.getHeight();
            }
        }

        final TextView view = tvTextView;
        tvTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read back from the tag and looked up in menuCommands at click time,
                // not taken from the captured menuItem.
                int commandid = (Integer) view.getTag();
                MenuCommand command = menuCommands.getChildsAsId(commandid);
                if (command != null) {
                    if (command.getChildCount() <= 0) {
                        page.onOptionsItemSelected(new AndroidMenuItem(command.commandId, command.commandCaption));
                    } else {
                        MenuCommandCenterDialog dlg = new MenuCommandCenterDialog(page, command.childs, command);
                        dlg.show();
                    }
                } else {
                    ExirDebugger.println(">>> command not found : " + commandid);
                }
            }
        });
        if (menuItem.commandCaption != null) {
            tvTextView.setLineSpacing(7, 1.4f);
            tvTextView.setTextColor(MobileSettings.getInstance().defaultTheme._TitleColor);
            tvTextView.setTypeface(MobilePortalMasterPage.titleFont);
            tvTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        layout.addView(tvTextView);
        return tvTextView;
    }

    /**
     * Scans from the last child backward, so the newest visible view with matching gravity wins.
     * Every child is cast to TextView.
     */
    private TextView findIn(RelativeLayout v, int type) {
        int count = v.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View childAt = v.getChildAt(i);
            final TextView textView = (TextView) childAt;
            if ((textView.getVisibility() == View.VISIBLE) && textView.getGravity() == type) {
                return textView;
            }
        }
        return null;
    }

    /**
     * This and the next two methods only forward to menuCommands.
     */
    public MenuCommand getChildAsActivateOn(String activateOn) {
        return menuCommands.getChildAsActivateOn(activateOn);
    }

    public MenuCommand getChildsAsId(int actionId) {
        return menuCommands.getChildsAsId(actionId);
    }

    public MenuCommand getParentOfId(int id) {
        return menuCommands.getParentOfId(id);
    }

}

/*
 * Attaches touch, click and long-click handlers to a page's views and turns those gestures into
 * floating QuickAction3D menus built from the master page's menu command tree.
 * setOnContainerClicks walks the view hierarchy and gives list views list-specific handlers and
 * leaf views a generic touch and long-click pair. The handlers record the touch point in
 * pointClick and track drags through downClick, moved and longClicked. They then pick a child
 * command by an activation key such as "pageClick" or "pageLongClick". The chosen command is
 * filled by appendMenuItems and shown 600 ms later on the UI thread by showQActionAsDelay, which
 * remembers the last menu per command id in menus. Item taps go through submenuClick, which either
 * opens a nested menu or forwards the id to the page's onOptionsItemSelected.
 */
package com.ralvivik.mobile.portal.theme;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.OnPositionListener;
import com.popupmenu.ActionItem;
import com.popupmenu.QuickAction3D;

import exir.designProfile.ExirStyle;
import exir.designProfile.ExirStyleManager;
import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirMultiLanguageListPage;
import exir.utils.ExirDebugger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import sama.framework.app.AppViewer;
import sama.framework.app.MenuCommand;
import sama.framework.app.Portlet;
import sama.framework.app.utils.AndroidMenuItem;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.Point;
import sama.framework.utils.SamaUtils;

public class ContainerListener {

	/**
	 * Latest touch position in raw screen coordinates; menus whose position is not "bottomCenter"
	 * open here. Touch handlers replace it, while the drag-sort position listener updates it in
	 * place.
	 */
	public Point pointClick = new Point(0, 0);
	/**
	 * Checked only when a scheduled menu's timer fires, so setting it within the 600 ms delay
	 * suppresses a menu already requested.
	 */
	protected boolean _disableMenues = false;

	/**
	 * Last menu shown for each command id (QuickAction3D.id_2). It stops a menu from reopening
	 * while one for the same id has started showing, and closeMenu dismisses every entry.
	 */
	Hashtable<Integer, QuickAction3D> menus = new Hashtable<Integer, QuickAction3D>();

	/**
	 * Supplies the current page (the Portlet that hosts menus and runs UI-thread work) and the
	 * menuCommands tree searched by activation key or id.
	 */
	private final MobilePortalMasterPage mobilePortalMasterPage;
	/**
	 * View that menus are anchored to; its top also offsets the y coordinate recorded for
	 * non-selectable multi-language pages.
	 */
	private final ViewGroup container;

	public ContainerListener(MobilePortalMasterPage mobilePortalMasterPage,
			ViewGroup container) {
		this.mobilePortalMasterPage = mobilePortalMasterPage;
		this.container = container;
	}

	public void setOnContainerClicks(ViewGroup layout) {
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			Class<?> c = ListView.class;
			View v = layout.getChildAt(i);
			if (c.isAssignableFrom(v.getClass())
					|| !ViewGroup.class.isAssignableFrom(v.getClass())) {
				if (ListView.class.isAssignableFrom(v.getClass())) {
					if (setListViewClicks(v))
						continue;
				} else {
					// Long-pressing a non-list leaf opens the page's long-click menu anchored on
					// the container view.
					v.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							return thisOnLongClick(container);
						}
					});
				}
				v.setOnTouchListener(getOnTouch());
			} else {
				setOnContainerClicks((ViewGroup) v);
			}
		}
	}

	/**
	 * Returns true when the list received its own touch handling (a selectable multi-language page
	 * or an ExirListviewPage) and false when the caller must attach the generic touch listener. A
	 * non-selectable multi-language page still gets item long-click wiring below.
	 */
	private boolean setListViewClicks(View v) {
		boolean z = true;
		ListView listView = (ListView) v;
		if (ExirMultiLanguageListPage.class
				.isAssignableFrom(mobilePortalMasterPage.page.getClass())) {
			ExirMultiLanguageListPage pg = (ExirMultiLanguageListPage) mobilePortalMasterPage.page;
			if (pg.isSelectable()) {
				setMultiLangSelectableListener(listView, pg);
				return z;
			} else {
				// This page-level listener consumes the event and only records the point, with y
				// made relative to the container's top rather than raw.
				pg.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						pointClick = new Point((int) event.getRawX(),
								(int) event.getRawY() - container.getTop());
						return true;
					}
				});
			}
		}
		listView.setOnItemLongClickListener(getListOnLongTouch());
		if (ExirListviewPage.class.isAssignableFrom(mobilePortalMasterPage.page
				.getClass())) {
			final ExirListviewPage page = (ExirListviewPage) mobilePortalMasterPage.page;
			// Drag-sort lists report the press point through the position listener and run the
			// holder's remove command on a fling. Other lists delegate touches to
			// ListViewOnTouchListener, which receives this object.
			if (DragSortListView.class.isAssignableFrom(listView.getClass())) {
				DragSortListView lv = (DragSortListView) listView;
				lv.setPositionListener(new OnPositionListener() {
					@Override
					public void pointDown(int rawX, int rawY) {
						pointClick.x = rawX;
						pointClick.y = rawY;
					}
				});
				lv.setRemoveListener(new DragSortListView.RemoveListener() {
					@Override
					public void remove(int which) {
						// The flung row is the one the remove command acts on.
						page.iniDefaultPostition(which);
						page.getExirHolder().doRemoveCommand();
					}
				});
			} else
				listView.setOnTouchListener(new ListViewOnTouchListener(
						listView, page.getExirHolder(), page,
						ContainerListener.this));
		} else {
			z = false;
		}
		return z;
	}

	/**
	 * Before the long-click menu opens, the pressed row is recorded on the page so its commands
	 * act on that row. The two type checks are independent, so a page of both types gets both
	 * calls.
	 */
	private AdapterView.OnItemLongClickListener getListOnLongTouch() {
		return new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Class<?> c = ExirListviewPage.class;
				Portlet portlet = mobilePortalMasterPage.page;
				if (c.isAssignableFrom(portlet.getClass())) {
					((ExirListviewPage) portlet).iniDefaultPostition(position);
				}

				if (ExirMultiLanguageListPage.class.isAssignableFrom(portlet
						.getClass())) {
					((ExirMultiLanguageListPage) portlet)
							.setSelected(position);
				}

				return thisOnLongClick(container);
			}
		};
	}

	/**
	 * The scroll listener sets moved so a release after scrolling goes through the drag test. The
	 * list's parent must be a LinearLayout for the cast to succeed.
	 */
	private void setMultiLangSelectableListener(ListView listView,
			ExirMultiLanguageListPage pg) {
		listView.setOnScrollListener(getListViewScroll());
		LinearLayout parent = (LinearLayout) listView.getParent();
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisOnPageClick();
			}
		});
		pg.setOnTouchListener(getMultiLangSelectable());
		pg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Marks the press so the next ACTION_UP in getMultiLangSelectable opens the
				// text-select menu. Returning false leaves the event unconsumed.
				longClicked = true;
				if (mobilePortalMasterPage.menuCommands != null) {
					MenuCommand menuItems = mobilePortalMasterPage.menuCommands
							.getChildAsActivateOn("pageLongClickHighlightSelect");
					ExirMultiLanguageListPage pg = (ExirMultiLanguageListPage) mobilePortalMasterPage.page;
					// When the press is not on selected text, no highlight menu is shown, but
					// longClicked stays true.
					if (!pg.selectedTextIsClicked())
						return false;
					if (menuItems != null && menuItems.childs != null) {
						showPageClickMenu(menuItems);
					}
				}
				return false;
			}
		});
	}

	private AbsListView.OnScrollListener getListViewScroll() {
		return new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				moved = true;
			}
		};
	}

	/**
	 * DOWN resets longClicked and stores downClick. MOVE sets moved. An UP that follows movement
	 * is ignored as a drag when it strays more than 20 px on either axis. After a long press, UP
	 * opens "pageLongClickTextSelect". Otherwise UP opens one of three click menus, and any other
	 * action clears longClicked.
	 */
	private View.OnTouchListener getMultiLangSelectable() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				final int actionCode = action & MotionEvent.ACTION_MASK;
				pointClick = new Point((int) event.getRawX(),
						(int) event.getRawY());
				if (actionCode == MotionEvent.ACTION_DOWN) {
					longClicked = false;
					downClick = pointClick;
					return false;
				} else if (actionCode == MotionEvent.ACTION_MOVE) {
					moved = true;
					return false;
				} else if (actionCode == MotionEvent.ACTION_UP
						&& moved && downClick != null) {
					// Example: DOWN at (100,200) and UP at (110,230) gives dx 10 and dy 30. Since
					// 30 > 20, this counts as a drag and no menu opens. Both values are cleared
					// either way, so the next gesture starts fresh.
					int dx = Math.abs(downClick.x - pointClick.x);
					int dy = Math.abs(downClick.y - pointClick.y);
					moved = false;
					downClick = null;
					int dSpace = 20;
					if (dx > dSpace || dy > dSpace)
						return false;
				}

				if (actionCode == MotionEvent.ACTION_UP && longClicked) {
					if (mobilePortalMasterPage.menuCommands == null)
						return false;
					MenuCommand menuItems = mobilePortalMasterPage.menuCommands
							.getChildAsActivateOn("pageLongClickTextSelect");
					// The touched view's tag must be an int array holding the row position at
					// index 1.
					int[] tag = (int[]) v.getTag();
					if (ExirListviewPage.class
							.isAssignableFrom(mobilePortalMasterPage.page
									.getClass())) {
						((ExirListviewPage) mobilePortalMasterPage.page)
								.iniDefaultPostition(tag[1]);
					}
					if (menuItems != null && menuItems.childs != null) {
						showPageClickMenu(menuItems);
					}
					longClicked = false;
					return false;
				}
				// With selected text clicked but no text selected, the item is clicked and
				// "pageClickHighlightSelect" opens. With text selected, "pageClickTextSelect"
				// opens. Otherwise "pageClick" opens, clicking the item only when that menu has
				// children.
				if (actionCode == MotionEvent.ACTION_UP && !longClicked) {
					longClicked = false;
					int[] tag = (int[]) v.getTag();
					ExirMultiLanguageListPage pg = (ExirMultiLanguageListPage) mobilePortalMasterPage.page;
					if (!pg.textIsSelected() && pg.selectedTextIsClicked()) {
						((ExirMultiLanguageListPage) mobilePortalMasterPage.page)
								.onItemClick(null, null, tag[1], 0);
						if (mobilePortalMasterPage.menuCommands == null)
							return false;
						MenuCommand menuItems = mobilePortalMasterPage.menuCommands
								.getChildAsActivateOn("pageClickHighlightSelect");
						if (menuItems != null && menuItems.childs != null) {
							showPageClickMenu(menuItems);
							return true;
						}

					} else if (pg.textIsSelected()) {
						((ExirMultiLanguageListPage) mobilePortalMasterPage.page)
								.onItemClick(null, null, tag[1], 0);
						if (mobilePortalMasterPage.menuCommands == null)
							return false;
						MenuCommand menuItems = mobilePortalMasterPage.menuCommands
								.getChildAsActivateOn("pageClickTextSelect");
						if (menuItems != null && menuItems.childs != null) {
							showPageClickMenu(menuItems);
							return true;
						}
					} else {
						if (mobilePortalMasterPage.menuCommands == null)
							return false;
						MenuCommand menuItems = mobilePortalMasterPage.menuCommands
								.getChildAsActivateOn("pageClick");
						if (menuItems != null && menuItems.childs != null) {
							((ExirMultiLanguageListPage) mobilePortalMasterPage.page)
									.onItemClick(null, null, tag[1], 0);
							showPageClickMenu(menuItems);
							// Unlike the two branches above, this one returns false, so the touch
							// is not consumed after showing the menu.
							return false;
						}

					}
				} else {
					longClicked = false;
					return false;
				}
				return false;
			}
		};
	}

	/**
	 * Uses the same 20 px drag test as the multi-language handler. An UP with no preceding long
	 * click opens the "pageClick" menu. An UP after a long click only clears the flag, so a
	 * long-press menu is not followed by a click menu. It always returns false, so the view's own
	 * handling continues.
	 */
	private View.OnTouchListener getOnTouch() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				final int actionCode = action & MotionEvent.ACTION_MASK;
				pointClick = new Point((int) event.getRawX(),
						(int) event.getRawY());
				if (actionCode == MotionEvent.ACTION_DOWN) {
					downClick = pointClick;
				}
				if (actionCode == MotionEvent.ACTION_MOVE) {
					moved = true;
				}

				if (actionCode == MotionEvent.ACTION_UP
						&& moved && downClick != null) {
					int dx = Math.abs(downClick.x - pointClick.x);
					int dy = Math.abs(downClick.y - pointClick.y);
					moved = false;
					downClick = null;
					int dSpace = 20;
					if (dx > dSpace || dy > dSpace)
						return false;
				}
				if (actionCode == MotionEvent.ACTION_UP && !longClicked) {
					longClicked = false;
					thisOnPageClick();
				} else if (actionCode == MotionEvent.ACTION_UP
						|| actionCode == MotionEvent.ACTION_DOWN) {
					longClicked = false;
				}
				return false;
			}
		};
	}

	/**
	 * Shows nothing when there is no command tree or no "pageClick" child with children. The
	 * return value is always false.
	 */
	private boolean thisOnPageClick() {
		if (mobilePortalMasterPage.menuCommands != null) {
			MenuCommand menuItems = mobilePortalMasterPage.menuCommands
					.getChildAsActivateOn("pageClick");
			if (menuItems != null && menuItems.childs != null) {
				showPageClickMenu(menuItems);
			}
		}
		return false;
	}

	/**
	 * Dismisses the current top-level menu and builds a replacement whose orientation comes from
	 * isHorizontal. With "bottomCenter", the separator shows, arrows are hidden and the menu is
	 * pinned at the horizontal centre of the portlet bottom. For example, a width of 720 gives x =
	 * 360. Otherwise the menu opens at pointClick.
	 */
	private void showPageClickMenu(MenuCommand menuItems) {

		if (quickAction != null)
			quickAction.dismiss();

		final Portlet page = mobilePortalMasterPage.page;

		// orientation: 0 = horizontal, 1 = vertical
		quickAction = new QuickAction3D(page, (menuItems.isHorizontal() ? 0 : 1));

		// The command id keys the menus map, so a repeat request for a command whose menu has
		// started showing is skipped.
		quickAction.id_2 = menuItems.commandId;
		quickAction
				.setOnActionItemClickListener(new QuickAction3D.OnActionItemClickListener() {
					public void onItemClick(QuickAction3D source, int pos,
							int actionId) {
						submenuClick(source, actionId);
					}
				});

		quickAction.showSeparator = menuItems.position.compareTo("bottomCenter") == 0;
		int x = pointClick.x;
		int y = pointClick.y;

		appendMenuItems(menuItems, quickAction);
		if (menuItems.position.compareTo("bottomCenter") == 0) {
			x = AppViewer.getPortletWidth() / 2;
			y = AppViewer.getPortletFullHeight();
			showQActionAsDelay(quickAction, container, x, y, true, true);
		} else
			showQActionAsDelay(quickAction, container, x, y, false, false);
	}

	/**
	 * Most recent top-level menu, dismissed before each replacement. Submenus built by ShowSubMenu
	 * are not stored here.
	 */
	protected QuickAction3D quickAction;

	/**
	 * Point of the last ACTION_DOWN, cleared after the drag test on release.
	 */
	protected Point downClick;

	/**
	 * Set by ACTION_MOVE or by list scrolling, and cleared by the next release's drag test.
	 */
	protected boolean moved;

	/**
	 * Set by long-click handlers and read on the following ACTION_UP to choose between long-press
	 * and click behaviour.
	 */
	boolean longClicked;

	/**
	 * LongClick Object
	 */
	private boolean thisOnLongClick(View container) {
		// Set before the command lookup, so the following release skips the click menu even when
		// no long-click menu exists.
		longClicked = true;

		if (mobilePortalMasterPage.menuCommands != null) {
			MenuCommand cmd = mobilePortalMasterPage.menuCommands
					.getChildAsActivateOn("pageLongClick");
			if (cmd != null && cmd.childs != null) {
				if (quickAction != null)
					quickAction.dismiss();

				quickAction = new QuickAction3D(
						mobilePortalMasterPage.page,
						(cmd.isHorizontal() ? 0 : 1));

				quickAction.id_2 = cmd.commandId;
				quickAction
						.setOnActionItemClickListener(new QuickAction3D.OnActionItemClickListener() {
							public void onItemClick(QuickAction3D source,
									int pos, int actionId) {
								submenuClick(source, actionId);
							}
						});
				quickAction.showSeparator = cmd.position.compareTo("bottomCenter") == 0;
				appendMenuItems(cmd, quickAction);
				int x = pointClick.x;
				int y = pointClick.y;
				if (cmd.position.compareTo("bottomCenter") == 0) {
					x = AppViewer.getPortletWidth() / 2;
					y = AppViewer.getPortletFullHeight();
					showQActionAsDelay(quickAction, container, x, y, true, true);
				} else
					showQActionAsDelay(quickAction, container, x, y, false,
							false);
			}
		}
		return false;
	}

	/**
	 * Each call schedules one task on a new Timer to run after 600 ms. The timer thread checks
	 * _disableMenues and then posts the show to the UI thread. There, if the previous menu for the
	 * same id has not started showing, it is dismissed and qa is measured, resized when arrows are
	 * hidden, shown and recorded.
	 */
	private synchronized void showQActionAsDelay(final QuickAction3D qa,
			final View container, final int x, final int y,
			final boolean hideArrows, final boolean isFixedBottom) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (_disableMenues)
					return;
				mobilePortalMasterPage.page.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						QuickAction3D mnu = menus.get(qa.id_2);
						if (mnu == null || !mnu.isShowStarted) {
							if (mnu != null)
								mnu.dismiss();
							qa.preShow();
							if (hideArrows && qa.getWidth() > 0
									&& qa.getHeight() > 0) {
								qa.resetSize();
							}
							qa.showAbsolute(container, x, y, isFixedBottom);
							if (hideArrows)
								qa.hideArrows();
							menus.put(qa.id_2, qa);
						}
					}
				});
			}
		}, 600);
	}

	/**
	 * Width and height start at the portlet size, and a style percentage takes precedence over an
	 * absolute dp size. For example, a 720 px portlet with widthPercent 50 gives w = 360. A style
	 * background image replaces the scroller's margins and padding. Hidden children are skipped,
	 * and each item is styled against w and h.
	 */
	private void appendMenuItems(MenuCommand menuItems, QuickAction3D quickAction) {
		Portlet page = mobilePortalMasterPage.page;
		int w = AppViewer.getPortletWidth();
		int h = AppViewer.getPortletFullHeight();
		ExirStyle stl = ExirStyleManager.getInstance().findStyle(
				menuItems.style);
		if (stl != null) {
			if (stl.getWidthPercent() > 0)
				w = (int) (w * stl.getWidthPercent() / 100f);
			else if (stl.getWidth() > 0)
				w = SamaUtils.dpToPX(stl.getWidth());

			if (stl.getHeightPercent() > 0)
				h = (int) (h * stl.getHeightPercent() / 100f);
			else if (stl.getHeight() > 0)
				h = SamaUtils.dpToPX(stl.getHeight());

			if (stl.backgroundImage != null
					&& stl.backgroundImage.length() > 0) {
				ScrollView scroller = quickAction.getScroller();

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scroller
						.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				scroller.setPadding(0, 0, 0, 0);
				scroller.setBackgroundDrawable(ImageUtils.getDrawable(
						stl.backgroundImage, stl.background9PatchData,
						ImageUtils._AssetManager));
			}
		}
		// w and h are pixels here, while the menu size is set in dp, hence the conversion.
		quickAction.setWidth(SamaUtils.pxToDP(page, w));
		quickAction.setHeight(SamaUtils.pxToDP(page, h));

		int size = menuItems.getChildCount();
		for (int j = 0; j < size; j++) {
			MenuCommand cmd = (MenuCommand) menuItems.childs.elementAt(j);
			if (cmd.isHidden)
				continue;
			ActionItem item = new ActionItem(cmd.commandId, cmd.commandCaption,
					cmd.getIconDrawable());
			View v = quickAction.addActionItem(item, true);
			setStyle(cmd.style, v, w, h);
		}
	}

	/**
	 * Restyles the item with this id in the current top-level menu and stores the trimmed style
	 * name on its command, so later menus built from the tree keep it. Item sizing uses the parent
	 * command's style, as in appendMenuItems. The id must resolve to a command in the tree.
	 */
	public void setStyleAsId(String styleName, int id) {
		int w = AppViewer.getPortletWidth();
		int h = AppViewer.getPortletFullHeight();
		MenuCommand menuItems = mobilePortalMasterPage.menuCommands
				.getParentOfId(id);
		if (menuItems != null) {
			ExirStyle stl = ExirStyleManager.getInstance().findStyle(
					menuItems.style);
			if (stl != null) {
				if (stl.getWidthPercent() > 0)
					w = (int) (w * stl.getWidthPercent() / 100f);
				else if (stl.getWidth() > 0)
					w = SamaUtils.dpToPX(stl.getWidth());

				if (stl.getHeightPercent() > 0)
					h = (int) (h * stl.getHeightPercent() / 100f);
				else if (stl.getHeight() > 0)
					h = SamaUtils.dpToPX(stl.getHeight());
			}
		}
		styleName = styleName.trim();
		if (quickAction != null)
			setStyle(styleName, quickAction.findViewById(id), w, h);

		MenuCommand cmd = mobilePortalMasterPage.menuCommands
				.getChildsAsId(id);
		cmd.style = styleName;
	}

	/**
	 * Does nothing for a null view or an empty style name. An unknown style is logged and leaves
	 * the view unchanged. Otherwise the item's layout params become wrap_content, and the style is
	 * applied with the sizes converted to dp.
	 */
	private void setStyle(String strStyle, View v, int w, int h) {
		if (v == null || strStyle == null || strStyle.length() <= 0)
			return;

		LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		ExirStyle style = ExirStyleManager.getInstance().findStyle(strStyle);
		if (style == null) {
			ExirDebugger.println(">>>>> style ' " + strStyle
					+ " ' not exists .");
		} else {
			v.setLayoutParams(lpItem);
			ProfileMaker.setItemStyle(SamaUtils.pxToDP(
					mobilePortalMasterPage.page, w), SamaUtils.pxToDP(
					mobilePortalMasterPage.page, h), v, lpItem, style);
		}
	}

	/**
	 * submenu commands
	 * 
	 * @param source
	 * @param actionId
	 */
	private void submenuClick(QuickAction3D source, int actionId) {
		// A command with children opens a submenu and leaves the source menu open. Anything else,
		// including an unknown id, dismisses the source and passes the id to the page as a menu
		// item with an empty title.
		MenuCommand cm = mobilePortalMasterPage.menuCommands
				.getChildsAsId(actionId);
		if (cm != null && cm.childs != null && cm.childs.size() > 0)
			ShowSubMenu(cm, source);
		else {
			source.dismiss();
			mobilePortalMasterPage.page
					.onOptionsItemSelected(new AndroidMenuItem(actionId, ""));
		}
	}

	/**
	 * The submenu is registered on the source through addSubMenu and sized against the full
	 * portlet. It opens at the source's last touch offset by the source's location. Below a
	 * fixed-bottom source, it opens at 89% of the portlet height, so 1280 gives y = 1139. Its item
	 * clicks go back through submenuClick, allowing any nesting depth.
	 */
	protected void ShowSubMenu(MenuCommand cm, final QuickAction3D source) {
		final QuickAction3D quickAction = new QuickAction3D(
				mobilePortalMasterPage.page, (cm.isHorizontal() ? 0 : 1));

		quickAction.id_2 = cm.commandId;
		quickAction.showSeparator = false;
		source.addSubMenu(quickAction);
		int w = AppViewer.getPortletWidth();
		int h = AppViewer.getPortletFullHeight();
		for (int i = 0; i < cm.childs.size(); i++) {
			MenuCommand mnItem = (MenuCommand) cm.childs.elementAt(i);
			View v = quickAction
					.addActionItem(new ActionItem(mnItem.commandId,
							mnItem.commandCaption, mnItem.getIconDrawable()),
							true);

			setStyle(mnItem.style, v, w, h);
		}

		quickAction
				.setOnActionItemClickListener(new QuickAction3D.OnActionItemClickListener() {
					public void onItemClick(QuickAction3D source, int pos,
							int actionId) {
						submenuClick(source, actionId);
					}
				});

		Point lastTouch = source.getLastTouch();
		Point location = source.getLocation();
		int x = lastTouch.x + location.x + 0;
		int y = lastTouch.y + location.y;
		if (source.isFixedBottom) {
			y = AppViewer.getPortletFullHeight() * 89 / 100;
		}

		showQActionAsDelay(quickAction, container, x, y, true, false);
	}

	/**
	 * Dismisses every recorded menu, ignoring exceptions so one failed dismissal does not stop the
	 * rest. Entries stay in the map.
	 */
	public void closeMenu() {
		Enumeration<QuickAction3D> en = menus.elements();
		while (en.hasMoreElements()) {
			QuickAction3D q3 = en.nextElement();
			try {
				q3.dismiss();
			} catch (Exception e) {
			}
		}
	}
}

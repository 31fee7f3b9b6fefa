package com.ralvivik.mobile.portal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterForm;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterMultiContent;
import com.ralvivik.mobile.portal.theme.RollingMenu;

import exir.module.ModuleItem;
import exir.pageManager.ExirFormPage;
import exir.pageManager.ExirMenuPage;
import exir.pageManager.ExirMultiContentPage;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the desk to a group's services and through a service's module (the shipped services of
 * tools/make_data.py): the first page inside its master page, its header and option commands.
 */
@RunWith(PortTestRunner.class)
public class ServicesFlowTest {

	private FirstPage desk;

	@Before
	public void startToTheDesk() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		desk = (FirstPage) Start.run(FirstPage.class, null);
	}

	private Activity clickGroup(int index) throws Exception {
		((ViewGroup) desk.findViewById(R.id.menu_list)).getChildAt(index).performClick();
		return Start.opened(desk);
	}

	private static Activity clickItem(Activity page, int listId, int position) throws Exception {
		AbsListView list = (AbsListView) page.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Start.opened(page);
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void aGroupListsItsServicesAndAServiceShowsItsFirstPageInTheMasterPage() throws Exception {
		Activity list = clickGroup(0);
		assertTrue(list instanceof ServicesListPage);
		assertEquals("خدمات شهري", text(list, R.id.master_list_page_title));
		ListView services = (ListView) list.findViewById(R.id.lst_main_menu);
		assertEquals(2, services.getCount());
		assertEquals(102, ((MobileServiceItem) services.getItemAtPosition(1)).serverId);

		ExirFormPage form = (ExirFormPage) clickItem(list, R.id.lst_main_menu, 0);
		assertTrue(form.masterPage instanceof MobilePortalMasterForm);
		assertEquals("استعلام عوارض", form.getTitle().toString());
		// The header commands take the header's place (its title label is hidden for them).
		ViewGroup header = (ViewGroup) form.findViewById(R.id.master_list_page_header);
		assertEquals(View.GONE, form.findViewById(R.id.master_list_page_title).getVisibility());
		assertEquals("بازگشت", ((TextView) header.findViewById(3)).getText().toString());
		assertEquals("بيشتر", ((TextView) header.findViewById(4)).getText().toString());
		assertTrue(Start.texts(form).contains("کد نوسازي ملک"));

		// The option commands fill the bottom grid, right to left: "استعلام" goes to the next page.
		AbsListView grid = (AbsListView) form.findViewById(R.id.master_menu_holder);
		assertEquals("استعلام", ((TextView) grid.getAdapter().getView(1, null, grid)
				.findViewById(R.id.label)).getText().toString());
		Activity result = clickItem(form, R.id.master_menu_holder, 1);
		assertTrue(result instanceof ExirMultiContentPage);
		assertEquals("نتيجه استعلام", text(result, R.id.master_list_page_title));
		assertTrue(Start.texts(result).contains("عوارض اين ملک پرداخت شده است."));
	}

	@Test
	public void aHeaderCommandWithChildrenOpensTheCenterDialogWhoseOkRunsTheChosenOne() throws Exception {
		Activity form = clickItem(clickGroup(0), R.id.lst_main_menu, 0);
		form.findViewById(R.id.master_list_page_header).findViewById(4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("بيشتر", ((TextView) dialog.findViewById(R.id.tvCenterMenuHead)).getText().toString());
		assertEquals(2, ((ListView) dialog.findViewById(R.id.lvCenterMenuRight)).getCount());

		dialog.findViewById(R.id.btnOk).performClick();
		Activity help = Start.opened(form);
		assertEquals("راهنماي پرداخت", help.getTitle().toString());
	}

	@Test
	public void aMenuPageOptionMovesTheWorkflowToItsNextPage() throws Exception {
		ExirMenuPage menu = (ExirMenuPage) clickItem(clickGroup(0), R.id.lst_main_menu, 1);
		assertTrue(menu.masterPage instanceof MobilePortalMasterList);
		assertEquals("مناطق شهرداري", text(menu, R.id.master_list_page_title));
		assertEquals(2, ((ListView) menu.findViewById(R.id.listView1)).getCount());

		Activity region = clickItem(menu, R.id.listView1, 1);
		assertEquals("منطقه دو", text(region, R.id.master_list_page_title));
		assertTrue(Start.texts(region).contains("منطقه دو در شمال شهر است."));
	}

	@Test
	public void aLoneServiceOpensAtOnceWithItsRollingHeaderMenu() throws Exception {
		Activity list = clickGroup(1);
		assertTrue(list.isFinishing());
		Activity sights = Start.opened(list);
		assertTrue(((ExirMultiContentPage) sights).masterPage instanceof MobilePortalMasterMultiContent);
		assertEquals(View.VISIBLE, sights.findViewById(R.id.master_list_page_title).getVisibility());
		assertEquals("جاذبه هاي ديدني", text(sights, R.id.master_list_page_title));

		ViewGroup master = (ViewGroup) sights.findViewById(R.id.masterList);
		RollingMenu rolling = (RollingMenu) master.getChildAt(master.getChildCount() - 1);
		assertEquals(2, rolling.listItemsLayout.getChildCount());
		rolling.listItemsLayout.getChildAt(0).performClick();
		assertEquals("باغ نادري", Start.opened(sights).getTitle().toString());
	}

	@Test
	public void aModuleWhoseFirstStateIsAnActionRunsItsCommandsBeforeItsPage() throws Exception {
		// Service 301: state 0 sets $title and $news, then goes to the page that shows them.
		Activity news = Start.opened(clickGroup(2));
		assertEquals("اخبار امروز", text(news, R.id.master_list_page_title));
		assertTrue(Start.texts(news).contains("بازگشایی کتابخانه مرکزی شهر."));
	}

	@Test
	public void aServiceMissingFromTheDatabaseFallsBackToTheSimpleModuleItem() {
		MobileServiceItem any = new MobileServiceItem(0);
		MobileServiceItem shipped = (MobileServiceItem) any.createModule(102);
		assertEquals(1, shipped.contentType);
		assertEquals("/s/s102/d102.x", shipped.dataCPath);

		MobileServiceItem missing = (MobileServiceItem) any.createModule(999);
		assertEquals(999, missing.serverId);
		assertEquals(3, missing.contentType);
		assertEquals("/s/s999/p999.x", missing.pageContent);
		assertEquals("/s/s999/w999.x", missing.workflowContent);
		assertEquals("/s/s999/d999.x", missing.dataCPath);
		// Kept under the id: a second request does not look again.
		assertSame(missing, any.createModule(999));
	}
}

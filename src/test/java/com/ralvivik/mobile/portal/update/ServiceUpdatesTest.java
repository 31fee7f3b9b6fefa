package com.ralvivik.mobile.portal.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.pages.Start;
import com.ralvivik.mobile.portal.theme.GroupItem;

import exir.module.ModuleItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import portalserver.PortalServer;

/**
 * Service updates from the update module (780) against the stand-in portal server: its list of new
 * and updated services, installing one, and removing it again.
 */
@RunWith(PortTestRunner.class)
public class ServiceUpdatesTest {

	private PortalServer server;
	private FirstPage desk;

	@Before
	public void startToTheDesk() throws Exception {
		server = PortalServer.start(0);
		Start.reset();
		ModuleItem._AllModules.clear();
		desk = (FirstPage) Start.run(FirstPage.class, null);
		MobileSettings.getInstance().defURL = server.base() + "portal/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static List<String> rows(Activity page) {
		ListView list = (ListView) page.findViewById(R.id.lst_main_menu);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(list.getItemAtPosition(i).toString());
		return rows;
	}

	private static Activity option(Activity menu, int position) throws Exception {
		click((ListView) menu.findViewById(R.id.listView1), position);
		return Start.opened(menu);
	}

	/**
	 * Runs the main looper, building each page that is started meanwhile (the wait pages, whose
	 * creation sends the requests), until the condition holds.
	 */
	private static void until(Activity from, BooleanSupplier done) throws Exception {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Intent next = Start.nextStarted(from, 25);
			if (next != null)
				Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
						next).setup();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** From the update module's menu option to the list of the server's new and updated services. */
	private Activity updates() throws Exception {
		Activity updates = option(Start.service(desk, 780), 1);
		until(updates, () -> !rows(updates).isEmpty());
		return updates;
	}

	/** Chooses a row of the update list and confirms; the page closes once the service is in. */
	private static void install(Activity updates, int row) throws Exception {
		click((ListView) updates.findViewById(R.id.lst_main_menu), row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(updates, () -> updates.isFinishing());
	}

	@Test
	public void newAndUpdatedServicesFromTheServerAreInstalledIntoTheirGroupAndRemoved() throws Exception {
		Activity updates = updates();
		assertEquals(Arrays.asList("پارکينگ هاي عمومي - 1 (جديد)", "--نقشه سه بعدي - 1 (جديد)",
				"ساعات کار ادارات - 2 (به روز شده)"), rows(updates));

		install(updates, 0);
		assertTrue(Start.texts(Start.service(desk, 782))
				.contains("پارکينگ طبقاتي ميدان شهدا و پارکينگ بازار رضا شبانه روزي باز است."));
		// The next start still has it in its group.
		Start.reset();
		desk = (FirstPage) Start.run(FirstPage.class, null);
		MobileSettings.getInstance().defURL = server.base() + "portal/";
		assertTrue(Start.texts(Start.service(desk, 782))
				.contains("پارکينگ طبقاتي ميدان شهدا و پارکينگ بازار رضا شبانه روزي باز است."));
		updates = updates();
		assertEquals(Arrays.asList("--نقشه سه بعدي - 1 (جديد)", "ساعات کار ادارات - 2 (به روز شده)"), rows(updates));
		install(updates, 1);
		assertTrue(Start.texts(Start.service(desk, 781)).contains(
				"دفاتر شهرداري شنبه تا چهارشنبه از ساعت ۷ تا ۱۴ و پنجشنبه ها تا ۱۲ باز است."));

		// The installed services' page removes the one chosen.
		Activity installed = option(Start.service(desk, 780), 2);
		int row = rows(installed).indexOf("پارکینگ های عمومی");
		click((ListView) installed.findViewById(R.id.lst_main_menu), row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.nextStarted(installed, 50);
		assertTrue(rows(installed).contains("ساعات کار ادارات"));
		assertEquals(-1, rows(installed).indexOf("پارکینگ های عمومی"));
		assertEquals(null, new DBAdapterPortal().checkNewService(782));
	}

	@Test
	public void aServiceNeedingANewerKernelIsRefused() throws Exception {
		Activity updates = updates();
		click((ListView) updates.findViewById(R.id.lst_main_menu), 1);
		Start.nextStarted(updates, 100);
		assertEquals("به روز رسانی", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("نسخه نصب شده بر روی تلفن همراه قابلیت اجرای این نسخه را ندارد."));
		assertEquals(null, Start.nextStarted(updates, 100));
	}

	@Test
	public void aServerThatDoesNotAnswerGivesTheConnectionError() throws Exception {
		server.stop();
		// This time from the desk's update item and its menu page.
		desk.doDescActionAsID(GroupItem._UpdateId);
		Activity menu = Start.opened(desk);
		click((ListView) menu.findViewById(R.id.lst_main_menu), 1);
		Activity updates = Start.opened(menu);
		until(updates, () -> updates.isFinishing());
		assertEquals("خطای اتصال به شبکه", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theHiddenCheckAtTheStartAndTheNotificationCommandsNotifyWithTheLauncherIntent() throws Exception {
		desk.createIsUpdateAvailableNotification();
		NotificationManager manager = (NotificationManager) desk.getSystemService(Context.NOTIFICATION_SERVICE);
		until(desk, () -> shadowOf(manager).getAllNotifications().size() > 0);
		Notification n = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("۲ ماژول جدید   و ۱ ماژول قابل به\u200cروز شدن. موجود می\u200cباشد", n.extras.getString(Notification.EXTRA_TEXT));
		Intent launcher = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SplashPage.class.getName(), launcher.getComponent().getClassName());
		assertTrue(launcher.hasCategory(Intent.CATEGORY_LAUNCHER));

		// The module's showNotification and removeNotification commands.
		Activity menu = Start.service(desk, 780);
		ListView options = (ListView) menu.findViewById(R.id.listView1);
		click(options, 3);
		Start.nextStarted(menu, 50);
		List<String> texts = new ArrayList<String>();
		for (Notification each : shadowOf(manager).getAllNotifications())
			texts.add(each.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(texts.toString(), texts.contains("خدمات جدید را ببینید."));
		click(options, 4);
		Start.nextStarted(menu, 50);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}
}

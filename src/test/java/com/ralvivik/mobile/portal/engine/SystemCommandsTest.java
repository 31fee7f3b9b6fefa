package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sama.framework.app.AppViewer;
import sama.framework.utils.SamaUtils;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.pages.Start;

import com.ralvivik.mobile.portal.utils.menucommand.ShowDialogModalSliderChild;

import exir.module.ModuleItem;
import exir.pageManager.ExirMultiContentPage;

import javax.microedition.lcdui.PortTestRunner;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portalserver.AutomationService;
import portalserver.PortalServer;

/**
 * The portal's system commands (ParentCustomSystemCommandRunner), each group run by its sample
 * service of the tools group from the desk; the module shows what the commands gave.
 */
@RunWith(PortTestRunner.class)
public class SystemCommandsTest {

	private FirstPage desk;

	@Before
	public void startToTheDesk() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		desk = (FirstPage) Start.run(FirstPage.class, null);
	}

	private static String shown(Activity page) {
		return String.join("\n", Start.texts(page));
	}

	/** Clicks the page's bottom command with the given caption. */
	private static void command(Activity page, String caption) {
		AbsListView grid = (AbsListView) page.findViewById(R.id.master_menu_holder);
		for (int i = 0; i < grid.getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (caption.equals(((TextView) item.findViewById(R.id.label)).getText().toString())) {
				grid.performItemClick(item, i, i);
				return;
			}
		}
		throw new AssertionError("no command " + caption);
	}

	@Test
	public void textAndNumbers() throws Exception {
		String page = shown(Start.service(desk, 801));
		for (String value : new String[] { "0499370899: true", "0499370898: false", "84575948: true", ": کتابخانه",
				": ۱۴۰۵", ": 125", ": 17\n", ": 18\n", ": we/we_24d.png", ": 2\n" })
			assertTrue(page, page.contains(value));
	}

	@Test
	public void deviceAndApp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("356938035643809");
		shadowOf(phone).setLine1Number("09151234567");
		Activity page = Start.service(desk, 800);
		String shown = shown(page);
		for (String value : new String[] { ": 356938035643809", ": robolectric", ": 09151234567", ": 1405/09/22",
				"دريافت شده: 1", "نصب است: بله", "اينترنت: وصل" })
			assertTrue(shown, shown.contains(value));

		command(page, "حذف");
		Intent uninstall = Start.nextStarted(page, 1000);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:app.base", uninstall.getDataString());
		command(page, "نصب");
		assertEquals("application/vnd.android.package-archive", Start.nextStarted(page, 1000).getType());
		command(page, "اجراي پرتال");
		assertEquals(SplashPage.class.getName(), Start.nextStarted(page, 1000).getComponent().getClassName());
		command(page, "صفحه عمودي");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
		command(page, "بازگشت");
		assertTrue(page.isFinishing());
	}

	@Test
	public void filesAndImages() throws Exception {
		// A guide pack downloaded before, in the downloads folder beside the module's files.
		File downloads = new File(SamaUtils.getDataStorageDefaultPath(SamaUtils.SAMA_DOWNLOADS_PATH));
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(downloads, "guide.zip")))) {
			for (String name : new String[] { "a.txt", "b.txt" }) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(name.getBytes());
			}
		}
		Activity page = Start.service(desk, 802);
		String shown = shown(page);
		for (String value : new String[] { ": قبض آب این ماه پرداخت شد", "حذف: حذف شد", "portal_downloads/logo.png",
				"بازخواني: 187" })
			assertTrue(shown, shown.contains(value));
		assertTrue(new File(downloads, "logo.png").exists());
		command(page, "نمايش تصوير");
		assertEquals("image/png", Start.nextStarted(page, 1000).getType());

		command(page, "باز کردن راهنما");
		assertTrue(shown(Start.opened(page)).contains(": 2"));
		assertTrue(new File(downloads, "guide/b.txt").exists());
		command(page, "پاک کردن راهنما");
		assertFalse(new File(downloads, "guide").exists());
	}

	@Test
	public void sharing() throws Exception {
		Activity page = Start.service(desk, 803);
		assertTrue(shown(page).contains(": کد پیگیری 4521"));
		command(page, "اشتراک");
		Intent share = Start.nextStarted(page, 1000).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("کد پیگیری 4521", share.getStringExtra(Intent.EXTRA_TEXT));
		command(page, "ترجمه");
		Intent translate = Start.nextStarted(page, 1000);
		assertEquals("com.google.android.apps.translate", translate.getComponent().getPackageName());
		assertEquals("en", translate.getStringExtra("key_language_to"));
		command(page, "وبگاه شهرداري");
		assertEquals("http://www.mashhad.ir/", Start.nextStarted(page, 1000).getDataString());
		command(page, "نقشه");
		assertEquals("geo:36.2605,59.6168", Start.nextStarted(page, 1000).getDataString());
	}

	@Test
	public void aboutPage() throws Exception {
		Activity menu = Start.service(desk, 806);
		AbsListView list = (AbsListView) menu.findViewById(R.id.listView1);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Activity about = Start.opened(menu);
		assertEquals("تماس با ما", about.getTitle().toString());
		assertTrue(shown(about).contains("سامانه پاسخگویی شهروندان: ۱۳۷"));
	}

	/**
	 * Logs in on the automation page as a user does: the wait page runs the captcha and token
	 * requests, the user types the sum the captcha shows; returns the page the login ends on.
	 */
	private static Activity login(AutomationLoginPage page, String password) throws Exception {
		page.token = null;
		Start.opened(AppViewer.getInstance().getActiveActivity());
		for (int i = 0; i < 200 && page.token == null; i++)
			Start.nextStarted(page, 20);
		((EditText) page.findViewById(R.id.edit_username)).setText("rezaei");
		((EditText) page.findViewById(R.id.edit_password)).setText(password);
		((EditText) page.findViewById(R.id.edit_captcha)).setText(String.valueOf(AutomationService.lastAnswer));
		page.findViewById(R.id.button_enter).performClick();
		return Start.opened(AppViewer.getInstance().getActiveActivity());
	}

	@Test
	public void automationLogin() throws Exception {
		PortalServer server = PortalServer.start(0);
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(DataBaseHelper.DB_PATH + DataBaseHelper.DB_NAME, null, 0);
			db.execSQL("UPDATE services SET workflowContent = replace(workflowContent, ?, ?) WHERE serverId = 805",
					new Object[] { "http://127.0.0.1:8765/", server.base() });
			db.close();
			AutomationLoginPage page = (AutomationLoginPage) Start.service(desk, 805);
			login(page, "1234");
			for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++)
				Start.nextStarted(page, 20);
			assertEquals("نام کاربری یا کلمه عبور اشتباه است",
					((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

			Activity shown = login(page, "Mashhad1405");
			for (int i = 0; i < 5 && !(shown instanceof ExirMultiContentPage); i++)
				shown = Start.opened(AppViewer.getInstance().getActiveActivity());
			String text = shown(shown);
			assertTrue(text, text.contains("کاربر: rezaei") && text.contains("PHPSESSID=") && text.contains("<success>1</success>"));
		} finally {
			server.stop();
		}
	}

	/** The first text view under v with the given text (null: the first edit box), or null. */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && (text == null ? v instanceof EditText : text.equals(((TextView) v).getText().toString())))
			return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static Dialog dialog(Activity page, String command) {
		command(page, command);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void dialogs() throws Exception {
		Activity page = Start.service(desk, 804);
		Dialog d = dialog(page, "پرسش");
		find(d.getWindow().getDecorView(), "بله").performClick();
		page = Start.opened(page);
		d = dialog(page, "نام");
		find(d.getWindow().getDecorView(), null).setText("مریم رضایی");
		find(d.getWindow().getDecorView(), "ثبت").performClick();
		page = Start.opened(page);
		d = dialog(page, "رضايت");
		((ShowDialogModalSliderChild) d).slider.setProgress(8);
		find(d.getWindow().getDecorView(), "ثبت").performClick();
		page = Start.opened(page);
		d = dialog(page, "منطقه");
		find(d.getWindow().getDecorView(), "منطقه ثامن").performClick();
		find(d.getWindow().getDecorView(), "انتخاب").performClick();
		page = Start.opened(page);
		// The wheel dialog: the ticket wheel on its second item, the count wheel on "3".
		d = dialog(page, "خريد بليت");
		((WheelView) d.findViewById(R.id.lvCenterMenuRight)).setCurrentItem(1);
		((WheelView) d.findViewById(R.id.lvCenterMenuLeft)).setCurrentItem(2);
		find(d.getWindow().getDecorView(), "خرید").performClick();
		page = Start.opened(page);
		String shown = shown(page);
		for (String value : new String[] { "پاسخ: بله", ": مریم رضایی", ": 8\n", ": 3\n", ": 1\n", ": 2\n" })
			assertTrue(shown, shown.contains(value));

		d = dialog(page, "پرسش ساده");
		((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(shown(Start.opened(page)).contains("پاسخ: خیر"));
		command(page, "پيام");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("قبض شما با موفقیت پرداخت شد", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void theWheelDialogOffersTheCountsOfTheTicketItOpensOn() throws Exception {
		Activity page = Start.service(desk, 804);
		// The count wheel is turned to "3" without touching the ticket wheel first.
		Dialog d = dialog(page, "خريد بليت");
		((WheelView) d.findViewById(R.id.lvCenterMenuLeft)).setCurrentItem(2);
		find(d.getWindow().getDecorView(), "خرید").performClick();
		String shown = shown(Start.opened(page));
		assertTrue(shown, shown.contains("تعداد: 2\n"));
	}
}

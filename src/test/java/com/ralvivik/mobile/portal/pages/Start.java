package com.ralvivik.mobile.portal.pages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

import exir.module.ModuleItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalserver.PortalServer;

/**
 * Starts the app as the launcher would, under Robolectric: builds the manifest's launcher
 * activity, waits for each activity it starts (the splash hands over from its own thread) and
 * builds that one in turn, until the given class is reached or nothing more starts.
 */
public class Start {

	public static Activity run(Class<? extends Activity> until, PrintStream out) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		while (intent != null) {
			activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			if (out != null)
				print(activity, out);
			if (until.isInstance(activity))
				break;
			intent = nextStarted(activity, 10000);
		}
		return activity;
	}

	public static Intent nextStarted(Activity from, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(20);
		}
		return null;
	}

	/** Waits for a toast (shown from another thread) and returns its text. */
	public static String toast() throws InterruptedException {
		for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		TextView view = (TextView) ShadowToast.getLatestToast().getView();
		return view != null ? view.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Forgets what a previous start left in static fields, as a new process would: the settings,
	 * the database path, the prayer-time table, the object stores opened on the old data folder and
	 * the pages a web call waits on.
	 */
	public static void reset() throws Exception {
		String[][] fields = { { "com.ralvivik.mobile.portal.engine.MobileSettings", "instance" },
				{ "com.ralvivik.mobile.portal.dataBase.DataBaseHelper", "DB_PATH" },
				{ "com.ralvivik.mobile.portal.utils.calendar.PrayTimes", "instance" },
				{ "com.ralvivik.mobile.portal.utils.calendar.IslamicYearMonthManager", "instance" },
				{ "sama.framework.calendar.IslamicYearMonthManager", "instance" },
				{ "sama.framework.db.ExirAndroidDataSource", "instance" },
				{ "exir.language.LanguageManager", "_Instance" }, { "bookmap.mapDB.InfoManager", "instance" },
				{ "bookmap.mapDB.ColorManager", "instance" }, { "bookmap.mapDB.GroupsManager", "instance" },
				{ "bookmap.mapDB.ZoomsManager", "instance" }, { "bookmap.mapDB.PointsManager", "instance" },
				{ "bookmap.mapDB.LinesManager", "instance" }, { "sama.framework.gps.GPSConnector", "gpsConnector" },
				{ "exir.designProfile.ProfileManager", "instance" },
				{ "exir.webserviceManager.ExirWebRequestManager", "waitPage" },
				{ "com.ralvivik.mobile.portal.engine.Nasim1WebRequestManager", "lastCaptchaPage" } };
		for (String[] f : fields) {
			java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/**
	 * Puts a settings file s/s1.bin with the given desk menu type in front of the shipped one. It is
	 * written as the shipped file is, by tools/make_data.py (--menu N OUT.apk).
	 */
	public static void menuType(int type) throws Exception {
		settings("--menu", type);
	}

	/** The same with the given programType (--program P OUT.apk). */
	public static void programType(int type) throws Exception {
		settings("--program", type);
	}

	private static void settings(String option, int value) throws Exception {
		File apk = new File("target/" + option.substring(2) + value + ".apk");
		Process p = new ProcessBuilder("python3", "tools/make_data.py", option, String.valueOf(value),
				apk.getPath()).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("tools/make_data.py " + option + " " + value + " failed");
		RuntimeEnvironment.getApplication().getAssets().addAssetPath(apk.getAbsolutePath());
	}

	/** Builds the activity that the given one started last, as the system would. */
	public static Activity opened(Activity from) throws Exception {
		Intent intent = nextStarted(from, 3000);
		if (intent == null)
			throw new AssertionError("nothing was started from " + from.getClass().getName());
		// a phone starts only the activities that the manifest declares
		if (from.getPackageManager().queryIntentActivities(intent, 0).isEmpty())
			throw new AssertionError(intent.getComponent().getClassName() + " is not in the manifest");
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/**
	 * Goes from the desk to a service as a user does: the icon of the service's group, then the
	 * service in the group's list (a group with one service opens it at once). Returns the activity
	 * the service opened first.
	 */
	public static Activity service(FirstPage desk, int serverId) throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DataBaseHelper.DB_PATH + DataBaseHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT showPlace FROM services WHERE serverId = ?",
				new String[] { String.valueOf(serverId) });
		if (!c.moveToFirst())
			throw new AssertionError("service " + serverId + " is not in the database");
		int group = c.getInt(0);
		c.close();
		db.close();
		desk.findViewById(R.id.menu_list).findViewWithTag(group).performClick();
		Activity list = opened(desk);
		if (list.isFinishing())
			return opened(list);
		ListView services = (ListView) list.findViewById(R.id.lst_main_menu);
		for (int i = 0; i < services.getCount(); i++)
			if (((MobileServiceItem) services.getItemAtPosition(i)).serverId == serverId) {
				services.performItemClick(services.getAdapter().getView(i, null, services), i, i);
				return opened(list);
			}
		throw new AssertionError("service " + serverId + " is not in group " + group);
	}

	/**
	 * Starts the stand-in server on a free port and points the shipped modules' urls (written for
	 * the shipped defURL's port) at it. Call it on the desk, once the database holds the services.
	 */
	public static PortalServer serve() throws Exception {
		PortalServer server = PortalServer.start(0);
		point(server.base());
		return server;
	}

	/** Points the modules' local urls (http://127.0.0.1:port/) at the given server address. */
	public static void point(String base) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DataBaseHelper.DB_PATH + DataBaseHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("SELECT id, workflowContent FROM services", null);
		while (c.moveToNext())
			db.execSQL("UPDATE services SET workflowContent = ? WHERE id = ?", new Object[] {
					c.getString(1).replaceAll("http://127\\.0\\.0\\.1:\\d+/", base), c.getInt(0) });
		c.close();
		db.close();
		ModuleItem._AllModules.clear();
	}

	/**
	 * Activates membership the way the program does: the portal service 730 calls webServiceCall,
	 * which opens Membership2 while the member is not active; its register item sends the
	 * registration SMS, and the SMS server's answer "regNo,mobileNo" arrives from its number.
	 * Returns the membership page (finished once the member is active).
	 */
	public static Activity activateMember(FirstPage desk, String answer) throws Exception {
		Activity page = service(desk, 730);
		shadowOf(page).clickMenuItem(1);
		sms(SmsReceiver.SERVER_SMS_NUMBER, answer);
		return page;
	}

	/** An SMS arriving on the phone: SMS_RECEIVED with the PDU the network delivers (SMS-DELIVER). */
	public static void sms(String from, String text) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu("+98" + from, text) }).putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * GSM 03.40 SMS-DELIVER: no service centre, the sender (international), GSM 7-bit text (ASCII
	 * letters, digits and comma are the same in the GSM alphabet), a time stamp.
	 */
	private static byte[] pdu(String from, String text) {
		java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
		String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
		o.write(0);
		o.write(0x04);
		o.write(from.length() - 1);
		o.write(0x91);
		for (int i = 0; i < digits.length(); i += 2)
			o.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
		o.write(0);
		o.write(0);
		o.write(new byte[] { 0x62, 0x21, 0x31, (byte) 0x91, 0x40, 0, 0 }, 0, 7);
		o.write(text.length());
		int acc = 0, bits = 0;
		for (char ch : text.toCharArray()) {
			acc |= (ch & 0x7f) << bits;
			bits += 7;
			for (; bits >= 8; bits -= 8, acc >>= 8)
				o.write(acc & 0xff);
		}
		if (bits > 0)
			o.write(acc & 0xff);
		return o.toByteArray();
	}

	/** The texts of the shown TextViews, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}

	static void print(Activity activity, PrintStream out) {
		out.println("screen: " + activity.getClass().getName());
		out.println("  title: " + activity.getTitle());
		for (String t : texts(activity))
			out.println("  text: " + t);
	}

	/** Draws the activity's window into a PNG file. */
	public static void shot(Activity activity, String path) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}

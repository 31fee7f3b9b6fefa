package exir.workflowManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.engine.MobilePortalWorkflowEngine;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.RollingMenu;

import exir.module.ModuleItem;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import portalserver.PortalServer;

/**
 * The exir engine's own jobs, each run by a sample service of group 7 (tools/make_data.py) from the
 * desk, its page showing the results: workflow, commands with conditions, expressions and
 * functions, data sources, system commands, language.
 */
@RunWith(PortTestRunner.class)
public class ExirEngineTest {

	private FirstPage desk;
	private PortalServer server;

	@Before
	public void startToTheDesk() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		desk = (FirstPage) Start.run(FirstPage.class, null);
	}

	@After
	public void stopTheServer() {
		if (server != null)
			server.stop();
	}

	/** Points the module XML of the shipped services at the given server. */
	private static void serveFrom(PortalServer server) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DataBaseHelper.DB_PATH + DataBaseHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE services SET workflowContent = replace(workflowContent, ?, ?)",
				new Object[] { "http://127.0.0.1:8765/", server.base() });
		db.close();
	}

	/** Clicks the page's bottom command with the given caption. */
	private static void command(Activity page, String caption) {
		AbsListView grid = (AbsListView) page.findViewById(R.id.master_menu_holder);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (caption.equals(((TextView) item.findViewById(R.id.label)).getText().toString())) {
				grid.performItemClick(item, i, i);
				return;
			}
		}
		throw new AssertionError("no command " + caption);
	}

	/** The text of the page's content. */
	private static String text(Activity page) {
		return find(page.findViewById(R.id.form_layout), TextView.class).getText().toString();
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null)
				return t;
		}
		return null;
	}

	@Test
	public void theWorkflowMovesBetweenStatesOnCommandsAndSignalsRestoresAStateAndGoesToAnotherModule()
			throws Exception {
		// 701: state 0 (an action with its own vars) hands $greet to state 1 as its page's output param.
		Activity home = Start.service(desk, 701);
		assertEquals("به نوبت دهی شهرداری خوش آمدید\n بازدید شماره 1، منطقه انتخاب نشده", text(home));

		command(home, "انتخاب منطقه");
		Activity pick = Start.opened(home);
		// The combobox's selectedChangeSignal runs the state's onSignals: a global is set and the saved
		// home state is restored (its doCommand runs again).
		find(pick.getWindow().getDecorView(), Spinner.class).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		Activity again = Start.opened(pick);
		assertTrue(text(again), text(again).endsWith("، منطقه انتخاب شد"));

		command(again, "محاسبه عوارض");
		assertEquals("عوارض نوسازي", Start.opened(again).getTitle().toString());
	}

	@Test
	public void aGotoToAStateWithNoNodeOrOneOfAnotherTypeIsIgnoredAndTheBlockGoesOn() {
		// State 1 lies between declared ids but has no node, or its node is neither action nor showPage.
		for (String state1 : new String[] { "", "<note stateId=\"1\"/>" }) {
			MobileServiceItem module = new MobileServiceItem(7);
			ExirWorkflowEngine engine = MobilePortalWorkflowEngine.createInstance("<workflow><globalVars>"
					+ "<var name=\"$done\" type=\"string\"/></globalVars><workflowActions><action stateId=\"0\"><doCommand>"
					+ "<goto stateId=\"1\"/><set variable=\"$done\" value=\"yes\"/></doCommand></action>" + state1
					+ "<action stateId=\"2\"/></workflowActions></workflow>", module);
			module.setWorkflowEngine(engine);
			engine.runState(0, null, "none");
			assertEquals(state1, "yes", engine.getLocalVariableProvidor().getVariable("$done").getStringValue());
		}
	}

	@Test
	public void commandsLoopsConditionsExpressionsFunctionsAndXmlCommandsFillThePage() throws Exception {
		Activity fee = Start.service(desk, 702);
		// 120*25+bonus(2,5), bonus being the module's function a*10+b; the for loop sums 1..3; the
		// while loop counts $n to 3; foreach joins two values; nested and/or gives "بالا"; of the
		// simple conditions each type passes (letters a-i) and "less 2" does not (X). The unknown
		// command <fly> is skipped and the branch naming a missing variable stops ("گم شده" not set).
		assertEquals("مبلغ: 3025\n جمع سه ماه: 6\n مناطق: شمال جنوب \n سطح: بالا\n شرط ها: abcdefghi\n"
				+ " پاداش: 12\n منطقه: شمال 12 2 city 11", text(fee));

		command(fee, "پيام");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("بالا", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void dataSourceCommandsInsertSelectUpdateDeleteAndCountOverTheModulesSqliteTables() throws Exception {
		// 703's table parks ships with three rows; a select with no rows counts 0.
		Activity parks = Start.service(desk, 703);
		assertEquals("تعداد پارک ها: 3\n پارک تازه: پارک جنگلی 55 هکتار\n پس از حذف پارک هاي مرکز: 2\n"
				+ " پارک هاي غرب: 0", text(parks));
	}

	@Test
	public void stringDateSettingsAndTreeSystemCommandsAndADataSourceMenu() throws Exception {
		Activity tools = Start.service(desk, 704);
		String[] lines = text(tools).split("\n ");
		assertEquals("24", lines[0]);
		assertEquals("بلیت مترو", lines[1]);
		assertEquals("خیابان طبرسی، پلاک ۱۲", lines[2]);
		assertEquals("خیابان", lines[3]);
		assertEquals("پلاک ۱۲", lines[4]);
		assertEquals("086c941966237fd42a78cd77a7e77ac6", lines[5]);
		assertEquals("2026/03/21", lines[6]);
		assertEquals("05:10 19:02", lines[7]);
		assertEquals("مشهد", lines[8]);
		assertEquals("Android 4", lines[9]);
		assertTrue(lines[10], lines[10].matches("14\\d\\d/\\d\\d/\\d\\d"));
		// datasourceToString, then stringToDatasource: the two holidays
		assertEquals("2", lines[11]);
		// searchInDatasourceOfTree: the leaf "بازار رضا" and its two parents; nothing picked yet
		assertEquals("3 -", lines[12]);

		// The rolling menu command lists the rows of $areas; the one picked gives its code to the page
		// command getMenuCommandSelectedValue.
		ViewGroup master = (ViewGroup) tools.findViewById(R.id.masterList);
		RollingMenu rolling = (RollingMenu) master.getChildAt(master.getChildCount() - 1);
		assertEquals(5, rolling.listItemsLayout.getChildCount());
		rolling.listItemsLayout.getChildAt(1).performClick();
		assertTrue(text(Start.opened(tools)).endsWith("\n 3 2"));
	}

	@Test
	public void deviceCommandsReachAndroidAndTheLanguageChangesTheKeyedTexts() throws Exception {
		server = PortalServer.start(0);
		serveFrom(server);
		Activity contact = Start.service(desk, 705);
		assertEquals("تماس با شهرداری", contact.getTitle().toString());
		assertEquals("به سامانه شهرداری مشهد خوش آمدید\n 0 2\n - -", text(contact));
		// The page's containerStyle "notice" from the shipped styles paints its content.
		assertEquals(0xFFFFF4D6, ((ColorDrawable) contact.findViewById(R.id.form_layout).getBackground().getCurrent())
				.getColor());

		command(contact, "تماس");
		Intent call = Start.nextStarted(contact, 1000);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:137", call.getDataString());
		command(contact, "وبگاه");
		assertEquals(server.base() + "mashhad", Start.nextStarted(contact, 1000).getDataString());
		command(contact, "عکس");
		assertEquals(Intent.ACTION_GET_CONTENT, Start.nextStarted(contact, 1000).getAction());
		command(contact, "پيامک");
		assertEquals("30001234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

		LocationManager lm = (LocationManager) contact.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(36.2605);
		here.setLongitude(59.6168);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		command(contact, "موقعيت من");
		assertTrue(text(Start.opened(contact)).endsWith("36.2605 59.6168"));

		// downloadWebAddress fetches the file from the stand-in server; its signal shows the saved path.
		command(contact, "جدول اتوبوس");
		shadowOf(Looper.getMainLooper()).idle();
		String shown = text(Start.opened(contact));
		String path = shown.substring(shown.lastIndexOf("\n ") + 2, shown.lastIndexOf(" دریافت شد"));
		assertEquals("file bus.txt", new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));

		// A form whose textProfile "card" is built from the shipped profiles, with $lang resolved.
		command(contact, "کارت شهروندي");
		Activity card = Start.opened(contact);
		List<String> texts = Start.texts(card);
		assertEquals(List.of("کارت شهروندی مشهد", "0"), texts.subList(texts.size() - 2, texts.size()));

		command(contact, "English");
		Activity english = Start.opened(contact);
		assertEquals("Contact the municipality", english.getTitle().toString());
		assertTrue(text(english).startsWith("Welcome to Mashhad municipality\n 1 2"));
	}
}

package com.ralvivik.mobile.portal.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SmsManager;

import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;

import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

import exir.webserviceManager.ExirWebServiceWaitPage;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import portalserver.PortalServer;

/** Membership by SMS: a portal web service opens Membership2 until the SMS server's answer comes. */
@RunWith(PortTestRunner.class)
public class MembershipTest {

	private static final String FAILED = "عمليات عضويت انجام نشد لطفا بعدا تلاش نماييد.";
	private FirstPage desk;
	private PortalServer server;

	@Before
	public void start() throws Exception {
		Start.reset();
		desk = (FirstPage) Start.run(FirstPage.class, null);
		server = Start.serve();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theServersSmsActivatesTheMemberAndTheCallThenGoesOn() throws Exception {
		Activity page = Start.activateMember(desk, "R5817,09151234567");
		assertTrue(page instanceof Membership2);
		ShadowSmsManager.DataMessageParams sent = shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
		assertEquals("30001234", sent.getDestinationAddress());
		assertEquals(3764, sent.getDestinationPort());
		assertEquals("REG", new String(sent.getData()));
		assertTrue(page.isFinishing());
		Cursor saved = SQLiteDatabase.openDatabase(DataBaseHelper.DB_PATH + DataBaseHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READONLY).rawQuery("SELECT regNo, mobileNo, activate FROM settings", null);
		saved.moveToFirst();
		assertEquals("R5817 09151234567 1", saved.getString(0) + " " + saved.getString(1) + " " + saved.getInt(2));

		Activity wait = Start.service(desk, 730);
		assertTrue(wait instanceof ExirWebServiceWaitPage);
		String bill = Start.texts(Start.opened(wait)).toString();
		assertTrue(bill, bill.contains("<GetWaterBillResult>"));
	}

	@Test
	public void anotherSenderOrABadMobileNumberLeavesTheMemberInactive() throws Exception {
		Activity page = Start.service(desk, 730);
		shadowOf(page).clickMenuItem(1);
		Start.sms("9123456789", "R5817,09151234567");
		assertNull(ShadowToast.getTextOfLatestToast());
		Start.sms(SmsReceiver.SERVER_SMS_NUMBER, "R5817,9151234567");
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertFalse(MobileSettings.getInstance().activate);
	}
}

package com.ralvivik.mobile.portal.membership;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

/**
 * Membership page: shows the membership text of the settings and, on "register", sends the
 * registration SMS to the membership number. The server's answer reaches SmsReceiver, which this
 * page registers while it is open; SmsReceiver then saves the mobile number, turns activation on
 * and closes the page (or opens the desk first, when doGotoFirstPageAfterRegister is set).
 */
public class Membership extends Activity {

	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private SmsReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		MobileSettings se = MobileSettings.getInstance();
		((TextView) findViewById(R.id.membership_textcontent)).setText(se.memDescription);
		findViewById(getWaitView()).setVisibility(View.GONE);
		register();
		receiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter(SMS_RECEIVED);
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
		registerReceiver(receiver, filter);
	}

	protected int getLayout() {
		return R.layout.membership;
	}

	protected int getWaitView() {
		return R.id.member_wait;
	}

	protected void register() {
		SmsReceiver.membership = this;
		SmsReceiver.doGotoFirstPageAfterRegister = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "\u0639\u0636\u0648\u064a\u062a");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1)
			sendRegisterSms();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends the registration message to the settings' SMS number and port and shows the wait sign
	 * until the answer comes.
	 */
	public void sendRegisterSms() {
		MobileSettings se = MobileSettings.getInstance();
		SmsManager.getDefault().sendDataMessage(se.smsNumber, null, (short) se.smsPort,
				MobileSettings.SMS_MESSAGE.getBytes(), null, null);
		findViewById(getWaitView()).setVisibility(View.VISIBLE);
	}

	public void unregisterReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}
}

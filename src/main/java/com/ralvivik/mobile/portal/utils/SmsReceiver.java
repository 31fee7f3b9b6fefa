package com.ralvivik.mobile.portal.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.membership.Membership;
import com.ralvivik.mobile.portal.membership.Membership2;
import com.ralvivik.mobile.portal.pages.FirstPage;

public class SmsReceiver extends BroadcastReceiver {

	public static String SERVER_SMS_NUMBER;

	public static Membership membership;
	public static Membership2 membership2;
	public static boolean doGotoFirstPageAfterRegister = false;
	public static boolean FinishWaitting = false;

	public void onReceive(Context context, Intent intent) {

		abortBroadcast();
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;
		String str = "";
		if (bundle != null) {
			// ---retrieve the SMS message received---
			Object[] pdus = (Object[]) bundle.get("pdus");
			msgs = new SmsMessage[pdus.length];
			for (int i = 0; i < msgs.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				String sender = msgs[i].getOriginatingAddress();
				if (sender.compareTo("98" + SERVER_SMS_NUMBER) == 0
						|| sender.compareTo("+98" + SERVER_SMS_NUMBER) == 0
						|| sender.compareTo(SERVER_SMS_NUMBER) == 0
						|| sender.contains(SERVER_SMS_NUMBER)) {
					str += msgs[i].getMessageBody().toString();
				}
			}
			if (str.length() > 0) {
				handleMessage(str);
			}
		}

	}

	public void handleMessage(String msg) {
		if (membership != null) {
			membership.unregisterReceiver();
		}
		if (membership2 != null) {
			membership2.unregisterReceiver();
		}
		String failed = "\u0639\u0645\u0644\u064a\u0627\u062a \u0639\u0636\u0648\u064a\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u0644\u0637\u0641\u0627 \u0628\u0639\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f.";
		if (msg == null || msg.length() == 0) {
			Toast.makeText(DefaultApp.getInstance(), failed,
					Toast.LENGTH_LONG).show();
		}
		String[] stringArray = sama.framework.utils.string.StringUtils.Split(msg, ",");

		if (stringArray.length > 1 && saveMobileNum(stringArray)) {
			Toast.makeText(DefaultApp.getInstance(),
					"\u0639\u0645\u0644\u064a\u0627\u062a \u0639\u0636\u0648\u064a\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u064a\u062a \u0627\u0646\u062c\u0627\u0645 \u06af\u0631\u062f\u064a\u062f.", Toast.LENGTH_LONG)
					.show();
			if (doGotoFirstPageAfterRegister)
				gotoMainMenu();
			else {
				closeMembershipPage();
			}
		} else {
			Toast.makeText(DefaultApp.getInstance(), failed,
					Toast.LENGTH_LONG).show();
		}
	}

	public boolean saveMobileNum(String[] stringArray) {
		MobileSettings se = MobileSettings.getInstance();
		String temp;
		temp = stringArray[1];
		if (temp.length() == 11 && temp.startsWith("09")) {
			se.regNo = (String) stringArray[0];
			se.mobileNo = (String) stringArray[1];
			se.activate = true;
			se.saveSettings(se);
			return true;
		} else
			return false;
	}

	private void gotoMainMenu() {
		if (!FirstPage.isShown) {
			Activity page = membership != null ? membership : membership2;
			Intent intent = new Intent(page, FirstPage.class);
			DefaultApp.getInstance().startActivity(intent);
		}
		closeMembershipPage();
	}

	private void closeMembershipPage() {
		if (membership != null) {
			membership.finish();
		}
		if (membership2 != null) {
			membership2.finish();
		}
		membership = null;
		membership2 = null;
	}

	@SuppressWarnings("unused")
	private void deleteMessage(Context context) {
		Uri uri = Uri.parse("content://sms");
		try {
			Cursor c = context.getContentResolver().query(uri, null, null,
					null, null);
			boolean isMessageExists = isThereActivationSMS(c);

			// wait until the activation SMS shows up in the inbox
			while (c.getCount() == 0 || !isMessageExists) {
				Thread.sleep(100);
				c = context.getContentResolver().query(uri, null, null, null,
						null);
				isMessageExists = isThereActivationSMS(c);
			}
			c = context.getContentResolver().query(uri, null, null, null, null);
			while (c.moveToNext()) {
				int ind = c.getColumnIndex("address");
				String addr = c.getString(ind);

				if (addr.contains(SERVER_SMS_NUMBER)) {
					String pid = c.getString(0);
					String uriString = "content://sms/" + pid;
					context.getContentResolver()
							.delete(Uri.parse(uriString), null, null);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isThereActivationSMS(Cursor c) {
		boolean isMessageExists = false;

		if (c.getCount() != 0) {
			while (c.moveToNext()) {
				int ind = c.getColumnIndex("address");
				String addr = c.getString(ind);

				if (addr.contains(SERVER_SMS_NUMBER)) {
					isMessageExists = true;
					break;
				}
			}
		}
		return isMessageExists;
	}

}

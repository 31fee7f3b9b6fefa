package com.ralvivik.mobile.portal.membership;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

/**
 * The membership page that a web service call opens while membership is not active; after
 * registering it just closes, back to the module.
 */
public class Membership2 extends Membership {

	@Override
	protected int getLayout() {
		return R.layout.membership2;
	}

	@Override
	protected int getWaitView() {
		return R.id.member_wait2;
	}

	@Override
	protected void register() {
		SmsReceiver.membership2 = this;
		SmsReceiver.doGotoFirstPageAfterRegister = false;
	}
}

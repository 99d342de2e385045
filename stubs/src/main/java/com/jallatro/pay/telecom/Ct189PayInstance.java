/*
 * Stand-in for the China Telecom 189 billing SDK's PayInstance (not to be had): it never bills;
 * every pay answers code 2 (failed) to the PayCallback.
 */
package com.jallatro.pay.telecom;

import android.app.Activity;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.PayInstance;
import com.jallatro.pay.Payment;

public final class Ct189PayInstance extends PayInstance {
	public Ct189PayInstance(Activity activity, Payment payment) {
		super(activity, payment);
	}

	@Override
	public void pay(int payType, int rmbAmount, String productId, String tp, String userid,
			PayCallback payCallback, String notifyUrl, String extraData, String mobile, String channelTag) {
		super.pay(payType, rmbAmount, productId, tp, userid, payCallback, notifyUrl, extraData, mobile, channelTag);
		payment.closeProgressDialog();
		payCallback.payResult(payType, 2, "stand-in: China Telecom billing not available", tp, "ct189");
	}
}

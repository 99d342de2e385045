/*
 * Stand-in for the China Mobile (CMCC) billing SDK and its PayInstance (not to be had): the
 * instance it creates never bills; every pay answers code 2 (failed) to the PayCallback.
 */
package com.jallatro.pay.cmcc;

import android.app.Activity;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.PayInstance;
import com.jallatro.pay.Payment;

public final class CmccPayFactory {
	private CmccPayFactory() {
	}

	public static PayInstance create(Activity activity, Payment payment) {
		return new CmccPayInstance(activity, payment);
	}

	static final class CmccPayInstance extends PayInstance {
		CmccPayInstance(Activity activity, Payment payment) {
			super(activity, payment);
		}

		@Override
		public void pay(int payType, int rmbAmount, String productId, String tp, String userid,
				PayCallback payCallback, String notifyUrl, String extraData, String mobile, String channelTag) {
			super.pay(payType, rmbAmount, productId, tp, userid, payCallback, notifyUrl, extraData, mobile, channelTag);
			payment.closeProgressDialog();
			payCallback.payResult(payType, 2, "stand-in: China Mobile billing not available", tp, "cmcc");
		}
	}
}

package com.jallatro.pay.util;

import android.util.Log;

import com.jallatro.pay.Payment;

/** Debug log of the billing code, written only while Payment is in debug mode. */
public final class PayLog {
	private PayLog() {
	}

	public static void Log(String tag, String message) {
		// Checked on every call, so switching debug mode takes effect at once.
		if (Payment.isDebug()) {
			Log.d(tag, message);
		}
	}
}

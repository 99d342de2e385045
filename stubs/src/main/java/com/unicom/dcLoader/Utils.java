/*
 * Stand-in for the China Unicom WoStore billing SDK (com.unicom.dcLoader, not to be had): payOnline
 * never bills; it answers the listener at once with resultFlag, 2 (failed) unless a test sets 3
 * (cancelled). Each call is recorded.
 */
package com.unicom.dcLoader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Utils {
	private static Utils instance = null;

	public static int resultFlag = 2;
	public static final List<String> calls = new ArrayList<String>();

	public interface UnipayPayResultListener {
		void PayResult(String orderId, int flag, int flag2, String error);
	}

	private Utils() {
	}

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void payOnline(Context context, String productNum, String price, String orderId,
			UnipayPayResultListener listener) {
		calls.add(productNum + " " + price + " " + orderId);
		listener.PayResult(orderId, resultFlag, 0, resultFlag == 3 ? "cancelled" : "stand-in: not paid");
	}
}

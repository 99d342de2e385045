/*
 * Checks that Payment chooses its carrier PayInstance from the SIM operator given to
 * GameHost.prepare. On the telecom path, a paid request inside the repeat interval is answered
 * with a different result code. PayCallback results are collected as strings in order.
 */
package com.jallatro.pay;

import com.jallatro.pay.cmcc.CmccPayFactory;
import com.jallatro.pay.telecom.Ct189PayInstance;
import com.jallatro.pay.unicom.UnicomWoPay;
import com.privera.android.horque.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Carrier billing picked by the SIM, answering unpaid, with its repeat guard. */
@RunWith(RobolectricTestRunner.class)
public class CarrierPayTest {
	/**
	 * Records each payResult as "requestCode:resultCode:extra" and ignores card results.
	 */
	static final class Results implements PayCallback {
		final List<String> seen = new ArrayList<String>();

		public void payResult(int requestCode, int resultCode, String message, String tradeId, String extra) {
			seen.add(requestCode + ":" + resultCode + ":" + extra);
		}

		public void payCardResult(String cardNo, String cardPwd, int amount, int resultCode, String message) {
		}
	}

	@Test
	public void carrierComesFromTheSim() throws Exception {
		// Each case is an operator code and the expected class name: the first is a nested class,
		// written with "$". An empty code expects no instance.
		String[][] cases = { { "46000", CmccPayFactory.class.getName() + "$CmccPayInstance" },
				{ "46001", UnicomWoPay.class.getName() }, { "46003", Ct189PayInstance.class.getName() }, { "", null } };
		for (String[] c : cases) {
			GameHost.prepare(true, c[0]);
			GameHost.launch();
			PayInstance instance = Payment.instance.payInstance;
			// The operator code is the assert message, so a failure names its case.
			assertEquals(c[0], c[1], instance == null ? null : instance.getClass().getName());
		}
	}

	@Test
	public void telecomPayIsUnpaidAndARepeatIsRefused() throws Exception {
		GameHost.prepare(true, "46003");
		GameHost.launch();

		Results results = new Results();
		// A 60000 ms interval puts the second call, made right after the first, inside the repeat
		// guard.
		Payment.instance.setPayTimeInterval30s(60000);
		Payment.instance.pay(7, 600, "com.jallatro.android.rawsniper.gold1", "", results, "", "", "", "");
		Payment.instance.pay(8, 600, "com.jallatro.android.rawsniper.gold1", "", results, "", "", "", "");
		// The first call gets result code 2 with extra "ct189"; the refused repeat gets code 3
		// with a null extra.
		assertEquals("[7:2:ct189, 8:3:null]", results.seen.toString());
		assertFalse("the billing's progress dialog is closed", Payment.instance.mpDialog != null && Payment.instance.mpDialog.isShowing());
	}
}

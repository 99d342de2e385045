/*
 * Tests the Unicom Wo pay path: the billing first creates an order through the pay server's
 * unicomCreate endpoint, then calls the SDK's Utils. Utils.resultFlag sets each pay's outcome.
 * Every pay also reports a status to the pay server. Pays are spaced 1100 ms apart to get past the
 * billing's repeat guard.
 */
package com.jallatro.pay;

import com.privera.android.horque.GameHost;
import com.privera.android.horque.NativeEngine;
import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.PayServerHandler;

import static org.junit.Assert.*;

/** Unicom Wo pay - the gate's order, then the Unicom SDK's result flags. */
@RunWith(RobolectricTestRunner.class)
public class UnicomPayTest {
	/**
	 * Sends PAY and returns the first outcome line for the key, checked for up to about 10 s.
	 * Unlike H5PayTest, it does not check that the line is unique.
	 */
	private static String pay(String requestKey) throws InterruptedException {
		NativeEngine.deliver("PAY com.jallatro.android.rawsniper.gold1 " + requestKey);
		for (int i = 0; i < 200; i++) {
			GameHost.idle();
			for (String line : NativeEngine.sent()) {
				if (line.startsWith("COMMERCE_PURCHASE_") && line.contains(" " + requestKey + " ")) {
					return line;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void gateOrderThenUnicomFlagsFailCancelAndPaid() throws Exception {
		GameHost.prepare(true, "46001");
		PayServerHandler.setPayType(1);
		GameHost.launch();
		Thread.sleep(500); // the pay config answers
		NativeEngine.deliver("REQUEST_PAY_ITEM_INFO com.jallatro.android.rawsniper.gold1");
		NativeEngine.deliver("GET_PAY_ITEM_INFO_RETURN com.jallatro.google.free.rawsniper.gold1 Gold 600");
		// the product's Unicom code, as the billing config asset holds it
		Payment.config.unicomWoProductNums.put("com.jallatro.android.rawsniper.gold1", "90012345");
		// The product's name is put next to its code, for the same product key.
		Payment.config.unicomWoProductNames.put("com.jallatro.android.rawsniper.gold1", "Gold");

		// Before the test sets Utils.resultFlag, the first pay ends canceled.
		assertEquals("COMMERCE_PURCHASE_CANCELED u1 false false", pay("u1"));
		List<String> asked = PayServerHandler.requests();
		assertTrue(asked.toString(), asked.contains("/PayServer/unicomCreate/unicomCreateOrder.do"));
		String gateOrder = PayServerHandler.orders().get(0).orderId;
		// The SDK call gets the product's code, "0" and the gate's order id, in that order.
		assertEquals("90012345 0 " + gateOrder, Utils.calls.get(Utils.calls.size() - 1));

		Thread.sleep(1100); // past the billing's repeat guard
		// Flag 3 also cancels, and is reported separately as status -2.
		Utils.resultFlag = 3;
		assertEquals("COMMERCE_PURCHASE_CANCELED u2 false false", pay("u2"));

		Thread.sleep(1100);
		Utils.resultFlag = 1; // this test's own call: the Unicom SDK reports paid
		assertTrue(pay("u3").startsWith("COMMERCE_PURCHASE_COMPLETED com.jallatro.google.free.rawsniper.gold1 u3 "));

		Thread.sleep(300);
		List<String> reports = PayServerHandler.reports();
		// One report per pay, in order: -1 for u1's gate order, -2 for u2 and 2 for the paid u3.
		assertEquals(3, reports.size());
		assertTrue(reports.toString(), reports.get(0).startsWith("status=-1 orderid=" + gateOrder));
		assertTrue(reports.toString(), reports.get(1).startsWith("status=-2 "));
		assertTrue(reports.toString(), reports.get(2).startsWith("status=2 "));
	}
}

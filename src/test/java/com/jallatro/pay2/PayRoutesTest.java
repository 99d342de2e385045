/*
 * Tests that drive PayManager through the engine's PAY command and check which payment route it
 * takes: the check-network prompt, the Matrix network payment, SMS, or the choice dialog. Each
 * test prepares GameHost, launches through PayHost (which waits for the pay config fetch), usually
 * sets a price, then reads the COMMERCE_PURCHASE_ line sent back to the engine. Matrix.requests
 * records each network payment, so comparing its size before and after a payment shows whether
 * that route was taken.
 */
package com.jallatro.pay2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jallatro.free.rawsniper.qihu.R;
import com.privera.android.horque.GameHost;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeEngine;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PayServerHandler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Paying for an item from the engine's PAY, by the route the code picks. */
@RunWith(RobolectricTestRunner.class)
public class PayRoutesTest {
	@Test
	public void withoutNetworkTheCheckNetPromptAndACancel() throws Exception {
		GameHost.prepare(true, "");
		HorqueActivity activity = PayHost.launch();
		// The network is removed only after launch, so the config fetch has already finished and
		// only the payment sees no active network.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// The last flag is true only in this no-network case; every other cancel in these tests
		// ends in "false false".
		assertEquals("COMMERCE_PURCHASE_CANCELED k1 false true", PayHost.pay(PayHost.GOLD1, "k1"));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof CheckNetDialog && prompt.isShowing());
	}

	@Test
	public void networkPayThrough360IsCancelledUnlessThe360SdkSaysPaid() throws Exception {
		GameHost.prepare(true, "");
		PayHost.launch();
		// The 600 fen price set here is what Matrix later receives as the "amount" extra.
		PayHost.price(PayHost.GOLD1, "600");

		assertEquals("COMMERCE_PURCHASE_CANCELED k2 false false", PayHost.pay(PayHost.GOLD1, "k2"));
		GameHost.idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		Intent request = Matrix.requests.get(0);
		assertEquals("pay", request.getStringExtra("function_code"));
		assertEquals("600", request.getStringExtra("amount"));
		// The app_order_id in the Matrix intent must already be known to PayServerHandler, so an
		// order is registered before the SDK is called.
		assertNotNull("the pay server accepted the order first", PayServerHandler.order(request.getStringExtra("app_order_id")));

		Matrix.payErrorCode = 0; // this test's own call: the 360 SDK reports paid
		String done = PayHost.pay(PayHost.GOLD1, "k3");
		// A completed line carries the local product id and the request key, then a body starting
		// with "{", and ends with " newpay".
		assertTrue(done, done.startsWith("COMMERCE_PURCHASE_COMPLETED " + PayHost.GOLD1_LOCAL + " k3 {"));
		assertTrue(done.endsWith(" newpay"));
	}

	@Test
	public void choiceDialogOffersSmsAndOtherPayAndItsCloseCancels() throws Exception {
		// A non-empty second prepare argument makes PAY open a PayConfirmDialog instead of paying
		// at once.
		GameHost.prepare(true, "46003");
		HorqueActivity activity = PayHost.launch();
		PayHost.price(PayHost.GOLD1, "600");
		PayManager payManager = PayManager.getInstance(activity);

		// PAY is delivered directly instead of through PayHost.pay, because pay blocks polling for
		// an outcome (up to 200 × 50 ms), and no outcome exists until the dialog is clicked.
		NativeEngine.deliver("PAY " + PayHost.GOLD1 + " k4");
		assertTrue(payManager.payDialog instanceof PayConfirmDialog && payManager.payDialog.isShowing());
		payManager.payDialog.findViewById(R.id.pay_choose_close).performClick();
		assertEquals("COMMERCE_PURCHASE_CANCELED k4 false false", PayHost.outcome("k4"));
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

		NativeEngine.deliver("PAY " + PayHost.GOLD1 + " k5");
		// The message entry is the SMS route; it still cancels here, and Matrix.requests stays
		// empty.
		payManager.payDialog.findViewById(R.id.pay_choose_list_message).performClick();
		assertEquals("COMMERCE_PURCHASE_CANCELED k5 false false", PayHost.outcome("k5"));
		assertFalse(payManager.payDialog.isShowing());
		assertTrue("SMS is not the 360 SDK", Matrix.requests.isEmpty());

		NativeEngine.deliver("PAY " + PayHost.GOLD1 + " k6");
		// The other-pay entry reaches Matrix, which adds the first and only request in this test.
		payManager.payDialog.findViewById(R.id.pay_choose_list_other).performClick();
		assertEquals("COMMERCE_PURCHASE_CANCELED k6 false false", PayHost.outcome("k6"));
		assertEquals(1, Matrix.requests.size());
	}

	@Test
	public void routeChoice() throws Exception {
		GameHost.prepare(true, "46003");
		// The pay type is set before launch, so the config fetched during launch already carries
		// it.
		PayServerHandler.setPayType(1);
		PayHost.launch();
		PayHost.price(PayHost.GOLD1, "600");
		// gold9 costs 5000 fen (50 yuan), which is over the 30 yuan limit; gold1 at 600 fen (6
		// yuan) is under it.
		PayHost.price("com.jallatro.android.rawsniper.gold9", "5000");

		// pay type 1: SMS first for a small whitelisted item
		assertEquals("COMMERCE_PURCHASE_CANCELED s1 false false", PayHost.pay(PayHost.GOLD1, "s1"));
		assertTrue(Matrix.requests.isEmpty());
		// over 30 yuan, or not whitelisted: network pay
		PayHost.pay("com.jallatro.android.rawsniper.gold9", "s2");
		// Only gold9's payment adds a Matrix request, so the size goes from 0 to 1.
		assertEquals(1, Matrix.requests.size());
		// the engine's SET_PAY_TYPE overrides once: mode 1 network, with its own amount
		NativeEngine.deliver("SET_PAY_TYPE " + PayHost.GOLD1_LOCAL + " 1 100");
		PayHost.pay(PayHost.GOLD1, "s3");
		assertEquals(2, Matrix.requests.size());
		// The override's amount of 100 replaces the 600 fen price in the second Matrix request.
		assertEquals("100", Matrix.requests.get(1).getStringExtra("amount"));
		Thread.sleep(1100); // past the carrier billing's 1 s repeat guard
		PayHost.pay(PayHost.GOLD1, "s4");
		// With the override used, s4 takes the SMS route again and adds no Matrix request.
		assertEquals("the override was used up", 2, Matrix.requests.size());
	}
}

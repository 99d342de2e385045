/*
 * Drives the H5 pay flow: a stored buyType of 2 makes a PAY message open PayChooseDialog. A
 * channel button loads the pay page into the dialog's WebView and stores the order. Progress
 * reaching 100 polls the order on the pay server and sends one COMMERCE_PURCHASE_ line to the
 * engine. startH5Pay sets the flow up for a request key, payPage presses a channel button and
 * outcome waits for the single result line.
 */
package com.jallatro.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.privera.android.horque.GameHost;
import com.privera.android.horque.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubs.server.PayServerHandler;
import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** H5 web pay - choose dialog, pay page, stored order, and the order poll's outcomes. */
@RunWith(RobolectricTestRunner.class)
public class H5PayTest {
	/**
	 * Writes buyType 2 before launch so the app reads it at start. The price of 600 is delivered
	 * before PAY, and the dialog is returned through its static instance.
	 */
	private PayChooseDialog startH5Pay(String requestKey) throws Exception {
		GameHost.prepare(true, "");
		RuntimeEnvironment.getApplication().getSharedPreferences("xo_update", Context.MODE_PRIVATE)
				.edit().putInt("buyType", 2).commit();
		GameHost.launch();
		NativeEngine.deliver("REQUEST_PAY_ITEM_INFO com.jallatro.android.rawsniper.gold1");
		NativeEngine.deliver("GET_PAY_ITEM_INFO_RETURN com.jallatro.google.free.rawsniper.gold1 Gold 600");
		NativeEngine.deliver("PAY com.jallatro.android.rawsniper.gold1 " + requestKey);
		GameHost.idle();
		return PayChooseDialog.instance;
	}

	/**
	 * Polls up to 200 × 50 ms for the outcome of requestKey and asserts it is unique. Returns null
	 * if none arrives.
	 */
	private String outcome(String requestKey) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			GameHost.idle();
			List<String> sent = NativeEngine.sent();
			String found = null;
			for (String line : sent) {
				// The key is matched with spaces around it, so "h1" does not match a line for
				// "h10".
				if (line.startsWith("COMMERCE_PURCHASE_") && line.contains(" " + requestKey + " ")) {
					assertNull("one outcome per purchase", found);
					found = line;
				}
			}
			if (found != null) {
				return found;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private WebView payPage(PayChooseDialog dialog, String button) {
		// Keeps the dialog's WebView, since the test inspects that page after the click.
		WebView page = dialog.webView;
		dialog.findViewById(id(button)).performClick();
		GameHost.idle();
		return page;
	}

	@Test
	public void alipayPageThenAPaidOrderCompletesThePurchase() throws Exception {
		PayChooseDialog dialog = startH5Pay("h1");
		assertTrue(dialog.isShowing());
		assertEquals("商品名称：道具", ((TextView) dialog.findViewById(id("productN"))).getText().toString());
		// The 600 given in GET_PAY_ITEM_INFO_RETURN is shown as 6.0, that is 600 / 100.
		assertEquals("商品金额：6.0 元", ((TextView) dialog.findViewById(id("productP"))).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(id("sms_button")).getVisibility());
		String orderId = dialog.productId;
		assertNotNull("the pay server accepted the order", PayServerHandler.order(orderId));

		WebView page = payPage(dialog, "alipay_button");
		// The alipay button loads the page with payChannelType 12, amount 600, the URL-encoded
		// product name, and game id 1078.
		assertEquals(StandInServer.start().url("/PayServer/INowH5pay/nowh5pay.do") + "?mhtOrderNo=" + orderId
				+ "&payChannelType=12&mhtOrderAmt=600&mhtOrderName=%E9%81%93%E5%85%B7&mhtReserved=1078_0&outputType=0"
				+ "&sdkVersion=2&gameid=1078&channelid=0", shadowOf(page).getLastLoadedUrl());
		// The stored row holds the order id, so an unfinished order stays on the device.
		assertEquals(orderId, PayManager.dbHelper.query().get(0).getJson());

		PayServerHandler.markPaid(orderId); // this test's own call: the payer paid
		// Reaching 100 % progress starts the order poll.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		String done = outcome("h1");
		assertTrue(done, done.startsWith("COMMERCE_PURCHASE_COMPLETED com.jallatro.google.free.rawsniper.gold1 h1 "));
		// A completed purchase deletes its stored order.
		assertTrue(PayManager.dbHelper.query().isEmpty());
	}

	@Test
	public void unpaidOrderCancelsOnce() throws Exception {
		PayChooseDialog dialog = startH5Pay("h2");
		WebView page = payPage(dialog, "weixin_button");
		// The weixin button uses payChannelType 13.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("&payChannelType=13&"));

		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertEquals("COMMERCE_PURCHASE_CANCELED h2 false false", outcome("h2"));
		// After 300 ms, outcome() still finds one cancel line, so the unpaid order is not reported
		// twice.
		Thread.sleep(300);
		assertEquals("COMMERCE_PURCHASE_CANCELED h2 false false", outcome("h2"));
	}

	@Test
	public void givingUpCancels() throws Exception {
		PayChooseDialog dialog = startH5Pay("h3");
		dialog.findViewById(id("xo_buy_close")).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付未完成，您确定放弃？", shadowOf(confirm).getMessage().toString());
		// The negative button of the confirm dialog gives up: the purchase is canceled and the pay
		// dialog closes.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("COMMERCE_PURCHASE_CANCELED h3 false false", outcome("h3"));
		assertFalse(dialog.isShowing());
	}

	private static int id(String name) {
		// Resolves view ids by name in the app's package.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.jallatro.free.rawsniper.qihu");
	}
}

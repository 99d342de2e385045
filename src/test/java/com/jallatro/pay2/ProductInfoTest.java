/*
 * Tests the price list the engine requests. Each REQUEST_PAY_ITEM_INFO is forwarded to the engine
 * as GET_PAY_ITEM_INFO under the local product id. One COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED
 * line is sent only after every requested item has been answered.
 */
package com.jallatro.pay2;

import com.privera.android.horque.GameHost;
import com.privera.android.horque.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

/** The price list the engine asks for. */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoTest {
	@Test
	public void priceListInYuanOnceTheLastItemIsAnswered() throws Exception {
		GameHost.prepare(true, "");
		PayHost.launch();

		NativeEngine.deliver("REQUEST_PAY_ITEM_INFO com.jallatro.android.rawsniper.gold1");
		NativeEngine.deliver("REQUEST_PAY_ITEM_INFO com.jallatro.android.rawsniper.bucks1");
		List<String> sent = NativeEngine.sent();
		assertTrue(sent.contains("GET_PAY_ITEM_INFO com.jallatro.google.free.rawsniper.gold1"));

		NativeEngine.deliver("GET_PAY_ITEM_INFO_RETURN com.jallatro.google.free.rawsniper.gold1 \"100 Gold\" 600");
		// After only one of the two items is answered, no completion line has been sent yet.
		assertFalse(NativeEngine.sent().toString().contains("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED"));
		NativeEngine.deliver("GET_PAY_ITEM_INFO_RETURN com.jallatro.google.free.rawsniper.bucks1 \"10 Bucks\" 50");

		sent = NativeEngine.sent();
		// Prices arrive in fen and are listed in yuan in request order: 600 becomes 6元 and 50
		// becomes 0.5元.
		assertEquals("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED com.jallatro.google.free.rawsniper.gold1 6元"
				+ " com.jallatro.google.free.rawsniper.bucks1 0.5元", sent.get(sent.size() - 1));
		assertEquals(600, PayManager.getItemCost(PayHost.GOLD1_LOCAL));
		assertEquals("100 Gold", PayManager.getItemName(PayHost.GOLD1_LOCAL));
		// An item that was never priced reports a cost of 999999.
		assertEquals(999999, PayManager.getItemCost("com.jallatro.google.free.rawsniper.unknown"));
	}
}

package com.jallatro.pay2;

import com.privera.android.horque.GameHost;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeEngine;

import java.util.List;

/** The game launched for a pay test (GameHost.prepare first), once its pay config is fetched. */
final class PayHost {
	static final String GOLD1 = "com.jallatro.android.rawsniper.gold1";
	static final String GOLD1_LOCAL = "com.jallatro.google.free.rawsniper.gold1";

	private PayHost() {
	}

	/**
	 * Waits up to 10 s for the config fetch thread, then runs the main looper so the fetched
	 * config takes effect.
	 */
	static HorqueActivity launch() throws Exception {
		HorqueActivity activity = GameHost.launch().get();
		PayConfig.getInstance(activity).fetchThread.join(10000);
		GameHost.idle();
		return activity;
	}

	/** The engine asks the price of an item (engine id) and answers it, in fen. */
	static void price(String engineId, String fen) {
		// The engine's id and the local id differ. The price answer must carry the local id.
		String local = PayManager.toLocalProductId(engineId);
		NativeEngine.deliver("REQUEST_PAY_ITEM_INFO " + engineId);
		// The name is quoted because it contains a space.
		NativeEngine.deliver("GET_PAY_ITEM_INFO_RETURN " + local + " \"Item " + fen + "\" " + fen);
	}

	/** The engine pays for an item; returns the purchase's outcome sent to the engine. */
	static String pay(String engineId, String requestKey) throws InterruptedException {
		NativeEngine.deliver("PAY " + engineId + " " + requestKey);
		return outcome(requestKey);
	}

	/**
	 * Returns the first outcome line for the key. The key is matched with spaces around it. Gives
	 * null after about 10 s.
	 */
	static String outcome(String requestKey) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			GameHost.idle();
			List<String> sent = NativeEngine.sent();
			for (String line : sent) {
				if (line.startsWith("COMMERCE_PURCHASE_") && line.contains(" " + requestKey + " ")) {
					return line;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}
}

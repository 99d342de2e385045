package com.jallatro.pay2;

import android.app.Activity;
import android.content.Intent;

import cn.cmgame.billing.api.GameInterface;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

/**
 * The game's use of the 360 game-centre SDK: network pay (its result through
 * PaymentResultCallback), the user centre, the quit dialog (PayChoiceCallback) and the exit
 * (ExitCallback). orderId, productId and payExtra describe the payment in progress for that
 * callback.
 */
public final class QihooSdk {
	private static QihooSdk instance = null;
	static String orderId = "";
	static String productId = "";
	static String payExtra = "";
	private Activity activity;

	private QihooSdk(Activity activity) {
		this.activity = activity;
		// The SDK is initialised only on the first getInstance. Later calls only replace the
		// stored activity.
		Matrix.init(activity);
	}

	public static QihooSdk getInstance(Activity activity) {
		if (instance == null) {
			instance = new QihooSdk(activity);
		} else if (activity != null) {
			// A null activity keeps the previous one, so getInstance(null) works after the first
			// call.
			instance.activity = activity;
		}
		return instance;
	}

	public static void destroy() {
		if (instance != null) {
			// Uses the latest activity. After this, the next getInstance initialises the SDK
			// again.
			Matrix.destroy(instance.activity);
			instance = null;
		}
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public void openUserCenter() {
		Intent request = new Intent();
		request.putExtra("function_code", "user_center");
		request.putExtra("screen_orientation", true);
		Matrix.execute(this.activity, request, null);
	}

	/** Pays amount (fen) for productId through the 360 SDK, for the server-accepted orderId. */
	public void pay(Activity activity, String productId, String requestKey, int amount, String orderId, String payExtra) {
		// Stored before execute so PaymentResultCallback can tell which payment it reports. A
		// second pay before that callback overwrites them.
		QihooSdk.orderId = orderId;
		QihooSdk.productId = productId;
		QihooSdk.payExtra = payExtra;
		Intent request = new Intent();
		request.putExtra("function_code", "pay");
		request.putExtra("screen_orientation", true);
		// Sent as a decimal string, e.g. 600 fen becomes "600".
		request.putExtra("amount", String.valueOf(amount));
		request.putExtra("product_id", productId);
		// The name is looked up under the local id mapped from the SDK product id.
		request.putExtra("product_name", PayManager.getItemName(PayManager.toLocalProductId(productId)));
		request.putExtra("app_order_id", orderId);
		request.putExtra("app_ext_1", payExtra);
		request.putExtra("app_user_id", requestKey);
		// Runs on the activity argument, not the stored one.
		Matrix.execute(activity, request, new PaymentResultCallback());
	}

	/** The 360 quit dialog (the engine's call, no Java caller); leaving goes on to exitGame(). */
	public void quit() {
		Intent request = new Intent();
		request.putExtra("function_code", "quit");
		request.putExtra("screen_orientation", true);
		Matrix.execute(this.activity, request, new PayChoiceCallback(this));
	}

	/** The China Mobile game SDK's exit confirmation; confirming ends the game (ExitCallback). */
	public void exitGame() {
		GameInterface.exit(this.activity, new ExitCallback(this));
	}
}

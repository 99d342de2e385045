package com.jallatro.pay.util.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jallatro.pay.util.PubUtils;

/**
 * The game's buy type, kept in the app's preferences ("xo_update", "buyType"): 2 sends purchases
 * to the H5 (weixin/alipay) pay, anything else to the carrier/network routes. Also the key the
 * carrier purchases are recorded under, and whether the last carrier payment started offline.
 */
public class UpdateGame {
	public static UpdateGame instance = null;
	public static String paysdf = "xo_pay_record";
	private static int buyType = 1;

	private final Activity activity;
	private boolean noNetwork = false;

	public UpdateGame(Activity activity) {
		this.activity = activity;
		// Each construction rereads buyType, defaulting to 1 when the preference is unset.
		SharedPreferences prefs = activity.getSharedPreferences("xo_update", Context.MODE_PRIVATE);
		buyType = prefs.getInt("buyType", 1);
		// instance and the static buyType always follow the most recently constructed UpdateGame.
		instance = this;
	}

	public static int getBuyType() {
		return buyType;
	}

	public void setNoNotworkState() {
		// True when there is no connection at the moment of this call.
		noNetwork = !PubUtils.IsHaveInternet(activity);
	}
}

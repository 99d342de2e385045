package com.jallatro.pay.util;

import android.app.Activity;

import com.jallatro.pay.PayCallback;

/**
 * The recharge type (pay config, as from changeRecharge) asked again after a carrier payment:
 * getJson() gives the latest answer, "" before any, and pay2's PayManager re-reads its pay config
 * from it.
 */
public final class RechargeTypePay {
	private static RechargeTypePay instance = null;
	/**
	 * Starts as "" so getJson() never returns null, even before the first answer arrives.
	 */
	private static String json = "";

	private RechargeTypePay() {
	}

	public static RechargeTypePay getInstance() {
		if (instance == null) {
			instance = new RechargeTypePay();
		}
		return instance;
	}

	public static String getJson() {
		return json;
	}

	/** Asks the pay config server on a thread of its own; the answer is kept for getJson(). */
	public void queryRechargeTypeStatus(Activity activity, int payType, String extra, int ope,
			String orderId, PayCallback callback) {
		StringBuffer query = new StringBuffer();
		query.append("pname=" + activity.getPackageName());
		query.append("&version=" + PubUtils.getVserionCode(activity));
		query.append("&gid=" + PubUtils.getGameID(activity));
		query.append("&app=" + PubUtils.getAppID(activity));
		query.append("&ope=" + ope);
		query.append("&imei=" + PubUtils.getImei(activity));
		query.append("&orderid=" + PubUtils.urlEncodeUTF(orderId));
		// The host comes from the system property when set, else the default. The request runs on
		// a new thread, so this method returns before any answer.
		new Thread(new QueryTask("http://" + System.getProperty("rawsniper.payconfig.host", "203.0.113.10:8080")
				+ "/service/changeRecharge", query.toString())).start();
	}

	static final class QueryTask implements Runnable {
		private final String url, query;

		QueryTask(String url, String query) {
			this.url = url;
			this.query = query;
		}

		public void run() {
			String answer = PubUtils.sendGet(url, query);
			// An empty or failed answer leaves the previous json in place, so getJson() keeps the
			// last non-empty config.
			if (PubUtils.isNotEmpty(answer)) {
				json = answer;
			}
		}
	}
}

package com.jallatro.pay.util;

import android.app.Activity;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Order ids, and the pay server's check of an order before it is paid: the server must accept the
 * order ("ok" 1) or the payment is not started. Its answer may carry a limited price (fen) that
 * replaces the item's price; "" when there is none.
 */
public final class CheckPayOrderId {
	/**
	 * Created lazily without a lock.
	 */
	private static CheckPayOrderId instance = null;

	/**
	 * Holds the answer of the last check only; each check overwrites it.
	 */
	public String price = "";

	private CheckPayOrderId() {
	}

	public static CheckPayOrderId getInstance() {
		if (instance == null) {
			instance = new CheckPayOrderId();
		}
		return instance;
	}

	/** A random order id of len hex characters (at most 32). */
	public String getUUIDOrderId(int len) {
		// A UUID without dashes is 32 hex characters, so a len above 32 still gives 32.
		return PubUtils.strLen2(UUID.randomUUID().toString().replace("-", ""), len);
	}

	public boolean getCheckResult(Activity activity, String teamId, String productId, String type,
			String payExtra, String orderId) {
		StringBuffer query = new StringBuffer();
		query.append("gameid=" + PubUtils.getGameID(activity));
		query.append("&channelid=" + PubUtils.urlEncodeUTF(PubUtils.getAppID(activity)));
		query.append("&teamid=" + PubUtils.urlEncodeUTF(teamId));
		query.append("&productid=" + PubUtils.urlEncodeUTF(productId));
		// type and gameid go into the query without URL encoding.
		query.append("&type=" + type);
		query.append("&orderid=" + PubUtils.urlEncodeUTF(orderId));
		query.append("&extra=" + PubUtils.urlEncodeUTF(payExtra));
		String answer = PubUtils.sendGet("http://" + System.getProperty("rawsniper.payserver.host", "pay.payserver.example")
				+ "/PayServer/PayVerify/checkPayOrder.do", query.toString());
		// Cleared first, so a failed or unreadable answer carries no price from an earlier check.
		price = "";
		try {
			JSONObject json = new JSONObject(answer);
			price = json.optString("price", "");
			// Only "1" accepts. A missing key, any other value, or an empty answer from an
			// unreachable server refuses.
			return "1".equals(json.optString("ok"));
		} catch (Exception e) {
			return false;
		}
	}
}

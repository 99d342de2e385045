/*
 * Turns a Qihoo payment result JSON into a PayManager.onBillingFinish report for the current
 * order, passing QihooSdk's stored extra data and order id and a fixed last argument of 3.
 */
package com.jallatro.pay2;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentResultCallback implements IDispatcherCallback {

	@Override
	public void onFinished(String resultJson) {
		JSONObject jsonRes;
		// A null or empty result, or JSON that cannot be parsed, reports nothing to PayManager.
		if (!TextUtils.isEmpty(resultJson)) {
			try {
				jsonRes = new JSONObject(resultJson);
				// optInt gives 0 when error_code is absent or not a number, and that takes the
				// first branch below.
				int payResult = jsonRes.optInt("error_code");

				// Mapping: 0 reports 0, -2 reports 1, and -1, 1 or any other code reports 4.
				if (0 == payResult) {
					PayManager.getInstance(null);
					PayManager.onBillingFinish(0,
							QihooSdk.payExtra, QihooSdk.orderId,
							3);
					Log.v("hc", "支付成功");
				} else if (-2 == payResult) {
					PayManager.getInstance(null);
					PayManager.onBillingFinish(1,
							QihooSdk.payExtra, QihooSdk.orderId,
							3);
					Log.v("hc", "支付取消");
				} else if (-1 == payResult) {
					PayManager.getInstance(null);
					PayManager.onBillingFinish(4,
							QihooSdk.payExtra, QihooSdk.orderId,
							3);
					Log.v("hc", "支付取消");
				} else if (1 == payResult) {
					PayManager.getInstance(null);
					PayManager.onBillingFinish(4,
							QihooSdk.payExtra, QihooSdk.orderId,
							3);
					Log.v("hc", "支付失败");
				} else {
					PayManager.getInstance(null);
					PayManager.onBillingFinish(4,
							QihooSdk.payExtra, QihooSdk.orderId,
							3);
					Log.v("hc", "支付失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}

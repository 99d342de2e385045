/*
 * Runnable that payByNetwork posts to PayManager.handler once the order id passes its check. When
 * it runs, it first records the charge in Analytics, converting amount from fen to yuan (600
 * becomes 6.0) under the SDK pay-type label. It then starts the QihooSdk payment with the item,
 * key, amount, order id and payExtra.
 */
package com.jallatro.pay2;

import android.app.Activity;

import com.jallatro.analytics.Analytics;

final class OrderPayTask implements Runnable {
   final PayManager payManager;
   final String requestKey;
   final String itemName;
   final int amount;
   final Activity activity;
   final String itemId;
   final String orderId;
   final String payExtra;

   OrderPayTask(PayManager payManager, String requestKey, String itemName, int amount, Activity activity, String itemId, String orderId, String payExtra) {
      this.payManager = payManager;
      this.requestKey = requestKey;
      this.itemName = itemName;
      this.amount = amount;
      this.activity = activity;
      this.itemId = itemId;
      this.orderId = orderId;
      this.payExtra = payExtra;
   }

   @Override
   public final void run() {
      Analytics.chargeRequest(this.requestKey, this.itemName,(double)this.amount / 100.0D, PayManager.payTypeSdk);
      QihooSdk.getInstance(this.activity).pay(this.activity,this.itemId,this.requestKey,this.amount,orderId, payExtra);
   }
}

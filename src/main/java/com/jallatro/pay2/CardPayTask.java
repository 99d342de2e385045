/*
 * Carries one carrier SMS payment and, when run, passes it to Payment with a new request number
 * and a PayResultListener for the same orderId. All fields are final, so a queued task pays with
 * the values it was built with.
 */
package com.jallatro.pay2;

import android.app.Activity;

import com.jallatro.pay.Payment;

/** SMS pay on other SIMs, for an order the pay server accepted; its result ends the purchase. */
final class CardPayTask implements Runnable {
   final PayManager payManager;
   final Activity activity;
   final int amount;
   final String productId;
   final String orderId;
   final String teamId;
   final String mobile;
   final String payExtra;
   final String channelTag;

   CardPayTask(PayManager payManager, Activity activity, int amount, String productId, String orderId,
         String teamId, String mobile, String payExtra, String channelTag) {
      this.payManager = payManager;
      this.activity = activity;
      this.amount = amount;
      this.productId = productId;
      this.orderId = orderId;
      this.teamId = teamId;
      this.mobile = mobile;
      this.payExtra = payExtra;
      this.channelTag = channelTag;
   }

   @Override
   public final void run() {
      // Post-increment takes the shared request number and advances it for the next payment, here
      // or in PayTask; the orderId goes both to the billing and to the listener.
      Payment.getInstance(this.activity, 0).pay(PayManager.requestCounter++, this.amount, this.productId, this.orderId,
            new PayResultListener(this.payManager, this.activity, this.payExtra, this.orderId),
            this.payExtra, this.teamId, this.mobile, this.channelTag);
   }
}

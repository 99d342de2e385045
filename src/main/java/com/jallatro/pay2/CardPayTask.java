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
   final String productId2;
   final String payExtra;
   final String payExtra2;

   CardPayTask(PayManager payManager, Activity activity, int amount, String productId, String orderId,
         String teamId, String productId2, String payExtra, String payExtra2) {
      this.payManager = payManager;
      this.activity = activity;
      this.amount = amount;
      this.productId = productId;
      this.orderId = orderId;
      this.teamId = teamId;
      this.productId2 = productId2;
      this.payExtra = payExtra;
      this.payExtra2 = payExtra2;
   }

   @Override
   public final void run() {
      Payment.getInstance(this.activity, 0).pay(PayManager.requestCounter++, this.amount, this.productId, this.orderId,
            new PayResultListener(this.payManager, this.activity, this.payExtra, this.orderId),
            this.payExtra, this.teamId, this.productId2, this.payExtra2);
   }
}

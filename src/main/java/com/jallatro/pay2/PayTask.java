package com.jallatro.pay2;

import android.app.Activity;

import com.jallatro.pay.Payment;

/** SMS pay on a Unicom SIM: the carrier billing (Payment) pays; its result ends the purchase. */
final class PayTask implements Runnable {
   final PayManager payManager;
   final Activity activity;
   final int amount;
   final String productId;
   final String teamId;
   final String productId2;
   final String payExtra;
   final String payExtra2;

   PayTask(PayManager payManager, Activity activity, int amount, String productId, String teamId,
         String productId2, String payExtra, String payExtra2) {
      this.payManager = payManager;
      this.activity = activity;
      this.amount = amount;
      this.productId = productId;
      this.teamId = teamId;
      this.productId2 = productId2;
      this.payExtra = payExtra;
      this.payExtra2 = payExtra2;
   }

   @Override
   public final void run() {
      Payment.getInstance(this.activity, 0).pay(PayManager.requestCounter++, this.amount, this.productId, "",
            new PayResultListener(this.payManager, this.activity, this.payExtra, ""),
            this.payExtra, this.teamId, this.productId2, this.payExtra2);
   }
}

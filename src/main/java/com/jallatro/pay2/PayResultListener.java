/*
 * Callback that PayManager.payH5 hands to Payment.payByChooseDialog, carrying that order's
 * payExtra and order id. A payment result is not handled inline: payResult posts a PayFinishTask
 * to PayManager.handler, so onBillingFinish runs on the handler's thread. Card results are
 * ignored.
 */
package com.jallatro.pay2;

import android.app.Activity;

import com.jallatro.pay.PayCallback;

final class PayResultListener implements PayCallback {
   final PayManager payManager;
   final Activity activity;
    final String payExtra;
    final String orderId;

   PayResultListener(PayManager payManager, Activity activity, String payExtra, String orderId) {
      this.payManager = payManager;
      this.activity = activity;
      this.payExtra = payExtra;
      this.orderId= orderId;
   }

   @Override
   public final void payCardResult(String cardNumber, String cardPassword, int cardAmount, int resultCode, String message) {
   }

   @Override
   public final void payResult(int requestCode, int resultCode, final String message, final String tradeId, final String extra) {
      PayManager.handler.post(new PayFinishTask(this, resultCode));
   }
}

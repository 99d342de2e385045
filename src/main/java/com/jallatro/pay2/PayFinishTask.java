/*
 * Runnable posted by PayResultListener that reports an H5 payment result through onBillingFinish,
 * passing the callback's resultCode as the status and 3 as the pay type.
 */
package com.jallatro.pay2;

final class PayFinishTask implements Runnable {
   final PayResultListener listener;
    final int payType;

   PayFinishTask(PayResultListener listener, int payType) {
      this.listener = listener;
      this.payType = payType;
   }

   @Override
   public final void run() {
      PayManager.getInstance(this.listener.activity);
      PayManager.onBillingFinish(this.payType, this.listener.payExtra, this.listener.orderId,3);
   }
}

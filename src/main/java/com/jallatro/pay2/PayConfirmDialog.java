package com.jallatro.pay2;

import android.app.Activity;
import android.view.View;

/**
 * The choice between SMS ("message") and other pay for one purchase. Its choices close it with
 * closeDialog(); closing it otherwise (the close button) cancels the purchase.
 */
final class PayConfirmDialog extends PayChoiceDialog {
   private final PayManager payManager;
   private final String payExtra;

   PayConfirmDialog(PayManager payManager, Activity activity, View.OnClickListener otherListener,
         View.OnClickListener messageListener, String payExtra) {
      super(activity, otherListener, messageListener);
      this.payManager = payManager;
      this.payExtra = payExtra;
      // The back key cannot close it, so only the choices or the close button end it.
      setCancelable(false);
   }

   @Override
   public void dismiss() {
      super.dismiss();
      // Any dismiss() reports the purchase ended with code 3 and an empty order id. The choices
      // close through closeDialog() so as not to be reported this way.
      PayManager.onBillingFinish(3, this.payExtra, "", 3);
   }
}

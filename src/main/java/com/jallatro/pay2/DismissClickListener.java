/*
 * Listener for the confirm button of showMessage's alert dialog; onClick does nothing, so a press
 * only closes it.
 */
package com.jallatro.pay2;

import android.content.DialogInterface;

//确定按钮，点击不做处理
final class DismissClickListener implements DialogInterface.OnClickListener {
   final PayManager payManager;

   DismissClickListener(PayManager payManager) {
      this.payManager = payManager;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}

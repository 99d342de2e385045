package com.jallatro.pay2;

import android.app.Activity;
import android.app.AlertDialog;

/** Tells the player that paying needs a network connection. */
final class CheckNetDialog extends AlertDialog {

   CheckNetDialog(Activity activity) {
      super(activity);
      setTitle("提示");
      setMessage("网络不可用，请检查网络连接后再支付");
      // DismissClickListener does nothing; the AlertDialog button closes the dialog by itself.
      setButton(BUTTON_POSITIVE, "确定", new DismissClickListener(null));
   }
}

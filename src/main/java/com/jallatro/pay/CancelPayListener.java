/*
 * Handles the exit-confirm alert's negative button: it reports status 0, code -2 and the cancel
 * message to the payment callback, then closes both the alert and the choose dialog.
 */
package com.jallatro.pay;

import android.content.DialogInterface;

/**
 * 等待支付时，取消支付的监听事件.
 */
final class CancelPayListener implements DialogInterface.OnClickListener {
    private PayChooseDialog dialog;

    CancelPayListener(PayChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.callback.payResult(0, -2, "取消支付", "", "xo");
        dialog.dismiss();
        this.dialog.dismiss();
    }
}

/*
 * Handles the exit-confirm alert's positive button by dismissing only the alert, leaving the
 * choose dialog open so the user can keep paying.
 */
package com.jallatro.pay;

import android.content.DialogInterface;

/**
 * 继续支付的监听事件.
 */
final class ContinuePayListener implements DialogInterface.OnClickListener {
    private PayChooseDialog dialog;

    ContinuePayListener(PayChooseDialog dialog) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

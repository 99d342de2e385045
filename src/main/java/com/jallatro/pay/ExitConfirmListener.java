/*
 * Attached to the choose dialog's close icon, it asks the dialog for its exit confirmation instead
 * of closing it directly.
 */
package com.jallatro.pay;

import android.view.View;

/**
 * 显示退出支付时的确认对话框.
 */
final class ExitConfirmListener implements View.OnClickListener {
    private PayChooseDialog dialog;

    ExitConfirmListener(PayChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.showExitConfirm();
    }
}

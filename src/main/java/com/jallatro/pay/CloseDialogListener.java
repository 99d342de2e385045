/*
 * Dismisses the choose dialog on click; the dialog attaches it to the SMS row, so that choice only
 * closes the dialog.
 */
package com.jallatro.pay;

import android.view.View;

/**
 * 关闭对话框监听事件.
 */
final class CloseDialogListener implements View.OnClickListener {
    private PayChooseDialog dialog;

    CloseDialogListener(PayChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

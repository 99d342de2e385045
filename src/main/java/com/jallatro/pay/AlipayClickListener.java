/*
 * Starts an Alipay payment from the choose dialog's stored order data when its row is clicked,
 * passing channel type "12" and output type "0", then dismisses the dialog.
 */
package com.jallatro.pay;

import android.view.View;

/**
 * 支付宝支付方式点击事件监听.
 */
final class AlipayClickListener implements View.OnClickListener {
    private PayChooseDialog dialog;

    AlipayClickListener(PayChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Payment.xoPayOther.startPay(dialog.webView, dialog.productId, dialog.orderNo,
                "12", dialog.price + "", dialog.productName, "0", dialog.callback);
        dialog.dismiss();
    }
}

/*
 * Starts a WeChat payment from the choose dialog's order data on click, with channel type "13" and
 * output type "2", then dismisses the dialog.
 */
package com.jallatro.pay;

import android.view.View;

/**
 * 微信支付方式点击事件监听.
 */
final class WeixinPayClickListener implements View.OnClickListener {
    private PayChooseDialog dialog;

    WeixinPayClickListener(PayChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Payment.xoPayOther.startPay(dialog.webView, dialog.productId, dialog.orderNo,
                "13", dialog.price + "", dialog.productName, "2", dialog.callback);
        dialog.dismiss();
    }
}

/*
 * Runnable that PayManager.loadPage posts to the WebView: it loads the payment URL and installs a
 * PayWebChromeClient carrying the order number, product id and channel, which watches load
 * progress and starts verification.
 */
package com.jallatro.pay;

import android.webkit.WebView;

/**
 * 加载支付地址任务类。
 */
final class LoadUrlTask implements Runnable {

    private PayManager owner;

    private final WebView view;

    private final String url, orderNo, productId, channel;

    LoadUrlTask(PayManager owner, WebView view, String url, String orderNo, String productId, String channel) {
        this.view = view;
        this.url = url;
        this.orderNo = orderNo;
        this.productId = productId;
        this.channel = channel;
    }

    @Override
    public final void run() {
        this.view.loadUrl(url);
        view.setWebChromeClient(new PayWebChromeClient(this, view, orderNo, productId, channel));
    }

}

/*
 * Watches the payment page's load progress, mirroring it in the Activity's title and progress bar.
 * At 100 it restores the app name as title, hides the WebView, closes the choose dialog and hands
 * the order to PayManager.verifyOrder for polling.
 */
package com.jallatro.pay;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jallatro.pay.util.PubUtils;

final class PayWebChromeClient extends WebChromeClient {

    private final WebView view;

    private final String orderNo, productId, channel;

    private LoadUrlTask loadTask;

    PayWebChromeClient(LoadUrlTask loadTask, WebView view, String orderNo, String productId, String channel) {
        this.view = view;
        this.orderNo = orderNo;
        this.productId = productId;
        this.channel = channel;
    }

    @Override
    public final void onProgressChanged(WebView tmpV, int newProgress) {
        super.onProgressChanged(this.view, newProgress);
        String process;
        process = "Loading...";
        PayManager.activity.setTitle(process);
        // Activity progress runs from 0 to 10000, so a WebView progress of 45 becomes 4500.
        PayManager.activity.setProgress(newProgress * 100);
        if (newProgress == 100) {
            process = PubUtils.getAppName(PayManager.activity);

            PayManager.activity.setTitle(process);

            view.clearHistory();
            view.setVisibility(View.GONE);
            // Needs PayChooseDialog.instance to have been set in onCreate, otherwise this call
            // throws NullPointerException.
            PayChooseDialog.instance.close();
            PayManager.verifyOrder(orderNo, channel);

        }

    }
}

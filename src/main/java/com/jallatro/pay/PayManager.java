/*
 * Singleton entry point of the H5 payment flow, keeping static state the tasks and dialog read:
 * the host Activity, the DbHelper of pending orders, the result callback and the last polled order
 * id. startPay builds the pay-server URL, stores the order and posts a LoadUrlTask to the WebView;
 * once the page loads, verifyOrder starts an OrderPollTask thread. resumePendingOrders rechecks
 * stored orders with one OrderVerifyTask thread each, and release tears down the WebView.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jallatro.pay.util.DbHelper;
import com.jallatro.pay.util.DbHelper.DataInfo;
import com.jallatro.pay.util.PubUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public final class PayManager {
    private WebView webView;

    static DbHelper dbHelper;

    private static String alipayChannel = "alipay";
    private static String weixinChannel = "weixin";

    private static PayManager instance = null;

    // 主Activity实例
    static Activity activity;

    // 支付回调接口
    static PayCallback callback;

    static String lastOrderId;

    /**
     * Each call replaces the static activity, but the DbHelper and the Payment.h5Support flag are
     * set up only on the first call.
     */
    public static PayManager getInstance(Activity act) {
        activity = act;
        if (null == instance) {
            dbHelper = new DbHelper(activity);

            instance = new PayManager();

            Payment.h5Support = 1;
        }

        return instance;
    }

    /**
     * 加载H5支付页
     * @param view
     *            webview实例
     * @param orderId
     *            商户订单号
     * @param goodsId
     *            商品ID，不是支付渠道货币
     * @param url
     *            支付页地址
     * @param channel
     *            支付渠道
     */
    private void loadPage(WebView view, String orderId, String goodsId, String url, String channel) {

        // 不使用缓存，只从网络获取数据
        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Loading is deferred to the WebView's message queue, where LoadUrlTask also installs the
        // progress watcher.
        view.post(new LoadUrlTask(this, view, url, orderId, goodsId, channel));

    }

    /**
     * 重新验证本地保存的未完成订单
     */
    private static void resumePendingOrders(final OrderCallback orderCallback) {

        try {
            // Any exception from the query or a thread start is caught and printed, which stops
            // the remaining orders but never reaches the caller.
            ArrayList<DataInfo> list = dbHelper.query();
            if (null != list && list.size() > 0) {
                for (DataInfo dataInfo : list) {
                    String orderId = dataInfo.getJson();
                    String goodsId = dataInfo.getFlag();
                    Thread thread = new Thread(new OrderVerifyTask(orderId, goodsId, orderCallback));
                    thread.start();

                    Log.v("hc", "dbHelper===" + dataInfo.getFlag() + "----" + dataInfo.getJson());
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void verifyOrder(String orderNo, String paytype) {

        String channel = "";

        // "12" maps to alipay and every other value, such as the "13" sent for WeChat, to weixin.
        if (paytype.equals("12")) {
            channel = alipayChannel;
        } else {
            channel = weixinChannel;
        }
        // A repeat of the last polled order id is reported as failed at once instead of being
        // polled again; while lastOrderId is still null the order is always polled.
        if (!"".equals(lastOrderId) && orderNo.equals(lastOrderId)) {
            callback.payResult(OrderCallback.STATUS_DONE, 2, "failed", orderNo, channel);
        } else {
            Thread thread = new Thread(new OrderPollTask(orderNo, channel));
            thread.start();
        }

    }

    private static void startVerifyTask(String orderId, String goodsId, OrderCallback callback) {

        Thread thread = new Thread(new OrderVerifyTask(orderId, goodsId, callback));
        thread.start();

    }

    /**
     * Detaches the WebView from its parent before stopping and clearing it; any Throwable from
     * destroy is swallowed.
     */
    public final void release() {
        if (null != webView) {
            final ViewParent parent = webView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }
    }

    /**
     * 启动H5支付
     * @param orderId
     *            商户订单号
     * @param remark
     *            备注
     * @param mhtOrderAmt
     *            实付金额
     * @param mhtOrderName
     *            商品名称
     * @param callback
     *            支付回调实例
     */
    public final void startPay(WebView webView, String orderId, String remark, String channel, String mhtOrderAmt,
            String mhtOrderName, String outputType, PayCallback callback) {
        
        // OrderPollTask closes this progress dialog when polling begins.
        PubUtils.showProcessDialog(activity, "支付请求中..");

        // callback is static, so each startPay replaces the callback every running poll reports
        // to.
        this.callback = callback;
        this.webView = webView;

        StringBuffer sb = new StringBuffer();
        sb.append("http://" + System.getProperty("rawsniper.payserver.host", "pay.payserver.example") + "/PayServer/INowH5pay/nowh5pay.do");
        sb.append("?mhtOrderNo=" + orderId);
        sb.append("&payChannelType=" + channel);

        sb.append("&mhtOrderAmt=" + mhtOrderAmt);

        try {
            // Only the product name is URL-encoded; if UTF-8 were unsupported the parameter would
            // be left out entirely.
            sb.append("&mhtOrderName=" + URLEncoder.encode(mhtOrderName, "utf-8"));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        // Game id and app id joined by an underscore, e.g. game 101 and app 7 give 101_7.
        sb.append("&mhtReserved=" + PubUtils.getGameID(activity) + "_" + PubUtils.getAppID(activity));
        sb.append("&outputType=" + outputType);
        sb.append("&sdkVersion=2");

         sb.append("&gameid=" + PubUtils.getGameID(activity));
         sb.append("&channelid=" + PubUtils.getAppID(activity));

        // Stored before the page loads so resumePendingOrders can recheck it later;
        // OrderVerifyTask deletes it on a final status and OrderPollTask on success.
        dbHelper.insert(orderId, remark);
        loadPage(this.webView, orderId, remark, sb.toString(), channel);

    }

}

/*
 * One-shot check of a locally stored order against the pay server, run on its own thread. It sends
 * the game id and order id to checkOrder.do and removes the local record when the server answers
 * "1" (paid, logged with the product id) or "0" (failed); any other answer keeps the record for a
 * later check.
 */
package com.jallatro.pay;

import android.util.Log;

import com.jallatro.pay.util.PubUtils;

/**
 * 订单验证任务类。
 */
final class OrderVerifyTask implements Runnable {

    private final String orderId, goodsId;

    private final OrderCallback callback;

    OrderVerifyTask(String orderId, String goodsId, OrderCallback callback) {
        this.orderId = orderId;
        this.goodsId = goodsId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String verifyUrl = "http://" + System.getProperty("rawsniper.payserver.host", "pay.payserver.example") + "/PayServer/PayVerify/checkOrder.do";

        StringBuffer sb = new StringBuffer();
        sb.append("gameid=" + PubUtils.getGameID(PayManager.activity));
        sb.append("&orderid=" + orderId);

        String verifyParas = sb.toString();

        String orderStatus = PubUtils.sendGet(verifyUrl, verifyParas);

        // 1=支付成功，0=支付失败，其他=支付等待中（保留本地订单）
        if (orderStatus.equals("1")) {
            Log.v("hc", "《订单：" + orderId + "，产品ID：" + goodsId + "》支付成功");

            PayManager.dbHelper.deleteJson(orderId);

        } else if (orderStatus.equals("0")) {

            PayManager.dbHelper.deleteJson(orderId);

        }
    }
}

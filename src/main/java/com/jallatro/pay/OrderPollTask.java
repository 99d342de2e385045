/*
 * Polls the pay server for one order's status on a background thread started by
 * PayManager.verifyOrder after the payment page loads. It records the order as
 * PayManager.lastOrderId, closes the progress dialog, then queries checkOrder.do up to six times.
 * A "1" reports success and deletes the stored order, a "0" reports failure, and any other answer
 * keeps polling until the sixth attempt reports failure.
 */
package com.jallatro.pay;

import com.jallatro.pay.util.PubUtils;

/**
 * 主动轮询支付状态任务类。
 */
final class OrderPollTask implements Runnable {

    private final String orderId, channel;

    OrderPollTask(String orderId, String channel) {
        this.orderId = orderId;
        this.channel = channel;

    }

    @SuppressWarnings("static-access")
    @Override
    public final void run() {

        // Set first so a later verifyOrder call for the same order reports failure at once instead
        // of starting a second poll.
        PayManager.lastOrderId = orderId;

        PubUtils.closeProgressDialog();
        for (int i = 1; i <= 6; i++) {
            long time = 10000;
            // Waits are 10 s, 20 s and 30 s after attempts 1 to 3, then 20 s after attempts 4 to
            // 6; setting i to 6 on a final answer still sleeps once before the loop ends.
            if (i < 4) {
                time = i * 10000;
            } else {
                time = 20000;
            }

            String verifyUrl = "http://" + System.getProperty("rawsniper.payserver.host", "pay.payserver.example") + "/PayServer/PayVerify/checkOrder.do";

            StringBuffer sb = new StringBuffer();
            sb.append("gameid=" + PubUtils.getGameID(PayManager.activity));
            sb.append("&orderid=" + orderId);

            String verifyParas = sb.toString();

            String orderStatus = PubUtils.sendGet(verifyUrl, verifyParas);

            // 等于1时支付成功，等于0时支付失败；其他为等待中，最后一次仍未支付则失败
            if (orderStatus.equals("1")) {

                // 一旦支付完成，停止轮询一切操作。
                PayManager.callback.payResult(OrderCallback.STATUS_DONE, 0, "success",
                        orderId, channel);
                PayManager.dbHelper.deleteJson(orderId);
                i = 6;

            } else if (orderStatus.equals("0")) {
                if (i >= 5) {

                    PayManager.callback.payResult(OrderCallback.STATUS_DONE, 2, "failed",
                            orderId, channel);

                } else {

                    PayManager.callback.payResult(OrderCallback.STATUS_DONE, 2, "failed",
                            orderId, channel);

                }
                i = 6;

            } else if (i == 6) {

                PayManager.callback.payResult(OrderCallback.STATUS_DONE, 2, "failed", orderId,
                        channel);

            }

            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}

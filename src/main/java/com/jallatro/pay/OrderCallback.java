/*
 * Status constants passed to the payment result callbacks, plus a completion hook.
 */
package com.jallatro.pay;

/**
 * 订单回调接口。
 */
public interface OrderCallback {

    final static int STATUS_PENDING = 0;

    final static int STATUS_DONE = 1;

    void onComplete();
}

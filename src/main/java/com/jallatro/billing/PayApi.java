package com.jallatro.billing;

import android.app.Activity;

import com.jallatro.pay.Payment;

/**
 * Billing start-up, called once from pay2.PayManager: creates the carrier billing (Payment), which
 * the H5 pay and GameSdk.onDestroy then use.
 */
public final class PayApi {
    /**
     * No instances; only the static init.
     */
    private PayApi() {
    }

    public static void init(Activity activity) {
        // The returned instance is not kept here.
        Payment.getInstance(activity, 0);
    }
}

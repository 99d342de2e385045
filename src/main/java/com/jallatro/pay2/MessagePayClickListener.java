/*
 * Click handler for the SMS choice in PayConfirmDialog: it keeps the order data captured when
 * PayManager.pay built the dialog and, on click, hands that data to PayManager.payBySms and then
 * closes payDialog.
 */
package com.jallatro.pay2;

import android.app.Activity;
import android.view.View;

import com.jallatro.event.GameSdk;

final class MessagePayClickListener implements View.OnClickListener {
    final PayManager payManager;
    final Activity activity;
    final String itemId;
    final String requestKey;
    final int amount;
    final String itemName;
    final String payExtra;

    MessagePayClickListener(PayManager payManager, Activity activity, String itemId,
            String requestKey, int amount, String itemName, String payExtra) {
        this.payManager = payManager;
        this.activity = activity;
        this.itemId = itemId;
        this.requestKey = requestKey;
        this.amount = amount;
        this.itemName = itemName;
        this.payExtra = payExtra;
    }

    @Override
    public final void onClick(View view) {
        GameSdk.logString("DemoPay->order->choose:messsage");
        this.payManager.payBySms(this.activity, this.itemId, this.requestKey,
                this.amount, this.itemName, this.payExtra);
        // payBySms either posts the payment work to the handler or ends the order at once, so the
        // dialog is closed in both cases.
        this.payManager.payDialog.closeDialog();
    }
}

package com.jallatro.pay.unicom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** On the UI thread: message 100 (order created) starts the Unicom payment for the server's order id. */
final class PayHandler extends Handler {
	private final UnicomWoPay owner;

	PayHandler(UnicomWoPay owner) {
		// Bound to the main looper, so payOnline2 runs on the UI thread whichever thread sends
		// message 100.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// All other messages are ignored.
		if (msg.what == 100) {
			owner.payOnline2(owner.activity, owner.serverOrderId);
		}
	}
}

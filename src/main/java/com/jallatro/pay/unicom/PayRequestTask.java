package com.jallatro.pay.unicom;

import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

/** Sends a report URL to the pay gate on a thread of its own. */
final class PayRequestTask implements Runnable {
	private final UnicomWoPay owner;
	private final StringBuffer url;

	PayRequestTask(UnicomWoPay owner, StringBuffer url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		// An empty query requests the URL unchanged. An unreachable server logs an empty result.
		PayLog.Log("XOPayment:UnicomWoPay", "Send result:" + PubUtils.sendGet(url.toString(), ""));
	}
}

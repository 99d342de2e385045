package com.jallatro.pay.unicom;

import android.os.AsyncTask;

/** Creates the Unicom order on the pay gate off the UI thread. */
final class OrderTask extends AsyncTask<Integer, Integer, Integer> {
	private final UnicomWoPay owner;

	/**
	 * The byte argument is not used.
	 */
	OrderTask(UnicomWoPay owner, byte unused) {
		this.owner = owner;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		// Always returns 0; the outcome is left to postCreateOrder.
		owner.postCreateOrder(owner.requestParams);
		return 0;
	}
}

/*
 * Turns the outcome of the SDK payment started by UnicomWoPay.payOnline2 into a PayCallback result
 * and a server report, reading price, product name and local order id from the owning UnicomWoPay.
 */
package com.jallatro.pay.unicom;

import com.unicom.dcLoader.Utils;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.util.RechargeTypePay;
import com.jallatro.pay.util.update.UpdateGame;

final class UnipayResultListener implements Utils.UnipayPayResultListener {
	private UnicomWoPay owner;
	private int payType;
	private PayCallback callback;

	public UnipayResultListener(UnicomWoPay owner, int payType,
			final PayCallback callback) {
		this.owner = owner;
		this.payType = payType;
		this.callback = callback;
	}

	/**
	 * Flag 1 gives callback status 0 and report status 2, flag 2 gives 2 and -1, flag 3 gives 1
	 * and -2, any other flag gives 2 with no report; flag2 and error are only logged.
	 */
	@Override
	public final void PayResult(String orderId, int flag, int flag2,
			String error) {
		// Closed first, so every outcome dismisses the payment dialog.
		owner.payment.closeProgressDialog();
		PayLog.Log("XOPayment:UnicomWoPay", "UnipayPayResultListener:" + orderId
				+ ":flag=" + flag + ",flag2=" + flag2 + ":error:" + error);

		switch (flag) {
		case 1: // success
			PubUtils.setSaveBuyRecording(owner.activity,
					UpdateGame.paysdf, owner.payRmb,
					PubUtils.getIMSINUM(owner.activity));
			this.callback.payResult(this.payType, 0, "订购成功", owner.orderId2, "wo");
			PubUtils.Send(owner.activity, orderId, 2, owner.payRmb, PubUtils
					.getImei(owner.activity), "订购成功", owner.productName, owner.orderId2,
					"wo");
			// Only success triggers the recharge status query, with the same callback.
			RechargeTypePay.getInstance().queryRechargeTypeStatus(owner.activity, this.payType, null, 2, owner.orderId2, this.callback);
			return;
		case 2: // failure
			this.callback.payResult(this.payType, 2, "订购失败", owner.orderId2, "wo");
			PubUtils.Send(owner.activity, orderId, -1, owner.payRmb, PubUtils
					.getImei(owner.activity), "订购失败", owner.productName, owner.orderId2,
					"wo");
			return;
		case 3: // cancelled
			this.callback.payResult(this.payType, 1, owner.orderId2, "订购取消", "wo");
			PubUtils.Send(owner.activity, orderId, -2, owner.payRmb, PubUtils
					.getImei(owner.activity), "订购取消", owner.productName, owner.orderId2,
					"wo");
			return;
		default:
			this.callback.payResult(this.payType, 2, owner.orderId2, "未知错误", "wo");
		}
	}
}

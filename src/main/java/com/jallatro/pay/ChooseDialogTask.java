/*
 * Carries the arguments of one Payment.payByChooseDialog call to the UI thread. There, run builds
 * a PayChooseDialog from those arguments plus the activity and productName taken from the Payment,
 * then shows it.
 */
package com.jallatro.pay;

/**
 * 显示 选择支付方式 的对话框
 * 
 */
final class ChooseDialogTask implements Runnable {
	
	private Payment payment;
	
	private final String tp;
	private final String productId;
	private final int rmbAmount;
	private final boolean showMMPayDialog;
	private final boolean isRetry;
	private final boolean isGameRetry;
	private final PayCallback paymentCallback;
	private final String channelTag;
	
	ChooseDialogTask(Payment payment, String tp, String productId, int rmbAmount,
			boolean showMMPayDialog, boolean isRetry, boolean isGameRetry,
			PayCallback paymentCallback, String channelTag) {
		this.payment = payment;
		
		this.tp = tp;
		this.productId = productId;
		this.rmbAmount = rmbAmount;
		this.showMMPayDialog = showMMPayDialog;
		this.isRetry = isRetry;
		this.isGameRetry = isGameRetry;
		this.paymentCallback = paymentCallback;
		this.channelTag = channelTag;
	}

	public final void run() {
		// productName is read when run executes, not when the task is built, so a later
		// payByChooseDialog call can overwrite it before this dialog is shown.
		final PayChooseDialog payChooseDialog = new PayChooseDialog(
				payment.activity, tp, productId, payment.productName,
				rmbAmount, showMMPayDialog, isRetry, isGameRetry, paymentCallback,
				channelTag);

		// With cancelable off, the back key does not dismiss the dialog, so the dialog's own
		// controls have to close it.
		payChooseDialog.setCancelable(false);
		payChooseDialog.show();
	}
}

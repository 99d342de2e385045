package com.jallatro.pay;

/**
 * Result of a carrier or H5 payment. resultCode: 0 paid, 1 cancelled, 2 failed, 3 refused (too
 * soon after the last one); -2 given up in the H5 dialog.
 */
public interface PayCallback {
	void payResult(int requestCode, int resultCode, String message, String tradeId, String extra);

	/**
	 * The result of a card payment: the card number, its password and the amount.
	 */
	void payCardResult(String cardNo, String cardPwd, int amount, int resultCode, String message);
}

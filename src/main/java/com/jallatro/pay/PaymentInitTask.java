/*
 * Runs on the Handler posted by Payment.init and picks the billing object from payment.imsi. A
 * value of 1 calls initCmcc, 2 calls initUnionComWO unless closeUnicomWo is set, and 3 calls
 * initCt189 unless closeCT is set. Any other case leaves payInstance unchanged.
 */
package com.jallatro.pay;

/**
 * 支付初始化
 * 
 */
final class PaymentInitTask implements Runnable {
	
	private Payment payment;
	
	PaymentInitTask(Payment payment) {
		this.payment = payment;
	}

	public final void run() {
		
		System.out.println(new StringBuilder("XOPaymentinit instance imsi :")
				.append(payment.imsi).append(",simcardReady")
				.append(payment.simCardReady).append(",cmcc=")
				.append(Payment.closeCmcc).toString());

		if (payment.imsi == 1) {

			payment.initCmcc();

		} else if (payment.imsi == 2 && !Payment.closeUnicomWo) {

			payment.initUnionComWO();

		} else if (payment.imsi == 3 && !Payment.closeCT) {

			payment.initCt189();
		}
	}
}

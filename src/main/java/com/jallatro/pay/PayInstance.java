/*
 * Base type for the billing objects that Payment keeps in payInstance. initCmcc, initCt189 and
 * initUnionComWO assign their results to a PayInstance field, so those types must be assignable to
 * it. Payment.payByInstance calls pay only after its interval checks pass.
 */
package com.jallatro.pay;

import android.app.Activity;

public class PayInstance  {
	public Activity activity;
	public Payment payment;
	private String payCode;
	private String orderId;
	private String channelId;
	private String signature;
	private String notifyUrl;
	private String extraData;
	
	public PayInstance(Activity activity, Payment payment)
	{
		this.activity = activity;
		this.payment = payment;
	}

	public void pay(int payType, int rmbAmount, String productId, String tp,
					String userid, PayCallback payCallback, String notifyUrl,
				String extraData, String mobile, String channelTag) {
		// Here pay only copies the amount and tp into the public payRmb and payParam fields.
		this.payRmb = rmbAmount;
		this.payParam = tp;
		
	}

	public static void release() {
	}
	

	private static void reset() {
	}

	public int payRmb = 0;
	public String payParam = "2";

	/**
	 * Restarts both minimum-interval windows that Payment.payByInstance measures against.
	 */
	public final void recordPayTime() {
    	payment.updatePayTimes(System.currentTimeMillis());
    }
	 
  

}

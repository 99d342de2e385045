/*
 * Runnable that Payment.pay posts to the UI thread to call SdkManager.init while no user id is
 * set.
 */
package com.jallatro.pay;

import com.jallatro.pay.network.SdkManager;

/**
 * 在界面线程中执行平台初始化
 * 
 */
final class CloseSdkTask implements Runnable {
	
	private Payment payment;
	
	CloseSdkTask(Payment payment) {
	}

	public final void run() {
		SdkManager.init();
	}
}

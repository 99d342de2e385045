/*
 * Stand-in for the pay platform SDK's start-up (not to be had): the called members only; init
 * does nothing.
 */
package com.jallatro.pay.network;

import android.app.Activity;

public final class SdkManager {
	private static SdkManager instance = null;

	private SdkManager() {
	}

	public static SdkManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	public static void init() {
	}
}

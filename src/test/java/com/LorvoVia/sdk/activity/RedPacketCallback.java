/*
 * Records the red packet string the SDK hands to the host app, so a test can read it after
 * claiming. Every other callback is a no-op.
 */
package com.LorvoVia.sdk.activity;

import com.LorvoVia.sdk.bean.notify.Auto_NotifyBean;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_CALLBACK;

import java.util.List;

/** A host callback that keeps the red packet it was handed. */
@SuppressWarnings("deprecation")
class RedPacketCallback implements LORVOVIA_CALLBACK {
	/**
	 * Shared with the test that created it; slot 0 holds the last packet received.
	 */
	private final String[] received;

	RedPacketCallback(String[] received) {
		this.received = received;
	}

	/**
	 * Overwrites slot 0 each time, so only the latest packet is kept.
	 */
	public void onRedBGReceive(String jonsStr) {
		received[0] = jonsStr;
	}

	public void onOpenLORVOVIAWithNoLogin() {
	}

	public void onUpdateLORVOVIAUserInfo(String json) {
	}

	public void onUpdateLORVOVIAUserInfoFail() {
	}

	public void onLoginLORVOVIASucceed(String json) {
	}

	public void onLoginLORVOVIAFail() {
	}

	public void onReceiveSysMessage(List<Auto_NotifyBean> list) {
	}
}

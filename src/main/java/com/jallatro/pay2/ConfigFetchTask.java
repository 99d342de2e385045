/*
 * Runs on PayConfig's background thread. It adds the package name, version, game and app ids,
 * IMSI, IMEI, supported channel list and user id as query parameters to the config URL, then
 * passes the full URL to PayConfig.fetchConfig.
 */
package com.jallatro.pay2;

import com.jallatro.event.GameSdk;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PubUtils;

final class ConfigFetchTask implements Runnable {
	final PayConfig config;
	
	ConfigFetchTask(PayConfig config) {
		this.config = config;
	}

	@Override
	public void run() {
		try {
			PayConfig.configUrl = PayConfig.configUrl
		        + "?pname=" + PayConfig.appContext.getPackageName()
		        + "&version=" + PubUtils.getVserionCode(PayConfig.appContext)
		        + "&gid=" + PubUtils.getGameID(PayConfig.appContext)
		        + "&app=" + PubUtils.getAppID(PayConfig.appContext)
		        + "&ope=" + PubUtils.getIMSI(PayConfig.appContext)
		        + "&imei=" + PubUtils.getImei(PayConfig.appContext)
		        + "&support=" + PayConfig.getSupportString()
		        + "&uid=" + Payment.getUserid();
			GameSdk.logString("PayConfig-> PayConfigUrl=" + PayConfig.configUrl);
			config.fetchConfig(PayConfig.configUrl);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}

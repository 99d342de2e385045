/*
 * Tracks network availability for the SDK through one shared instance. register records the
 * context, reads the current state and subscribes to connectivity broadcasts. The receiver then
 * shows a tip only when the state flips, and checkNetwork refreshes the same flag on demand.
 * unRegister drops the receiver, the context and the shared instance, so the next getInstance call
 * creates a fresh, unregistered helper.
 */
package com.LorvoVia.sdk.helper.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public class Auto_ConnectionHelper {
	private Context context;
	// a boolean to confirm the status of network
	private boolean isNetworkOk = true;

	// a ConnectionChangeReceiver to receive a Broadcast
	private ConnectionChangeReceiver receiver;

	private static Auto_ConnectionHelper instance;

	public static Auto_ConnectionHelper getInstance() {
		if (instance == null) {
			instance = new Auto_ConnectionHelper();
		}
		return instance;
	}

	/**
	 * 广播注册网络连接广播
	 */
	public void register(Context tcontext) {
		// judge is network ok ?
		this.context = tcontext;
		// Reading the state before subscribing gives the receiver a baseline, so the first
		// broadcast shows a tip only if it differs from the current state.
		isNetworkOk = Auto_PhoneHelper.isNetworkOk(context);

		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

		receiver = new ConnectionChangeReceiver();
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 广播解除注册
	 */
	public void unRegister() {
		if (receiver != null && context != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		instance = null;
		context = null;
	}

	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// The network counts as connected when either the mobile or the Wi-Fi network reports
			// connected. A tip appears only on a change, so a connect broadcast while already
			// connected, or a disconnect while already down, shows nothing.
			if (mobNetInfo != null && mobNetInfo.isConnected()
					|| wifiNetInfo != null && wifiNetInfo.isConnected()) {
				if (!isNetworkOk && context != null)
					Auto_WindowHelper
							.showTips(
									context,
									context.getResources()
											.getString(
													Auto_ResourceUtils
															.getStringResId(
																	context,
																	"network_connected"))
							);
				isNetworkOk = true;
			} else {
				if (context != null && isNetworkOk)
					Auto_WindowHelper
							.showTips(
									context,
									context.getResources()
											.getString(
													Auto_ResourceUtils
															.getStringResId(
																	context,
																	"network_disconnected"))
									);
				isNetworkOk = false;
			}
		}
	}

	/**
	 * 检查当前网络是否可用, isPrompts为true时网络不可用会提示
	 */
	public boolean checkNetwork(boolean isPrompts) {
		// Before register or after unRegister there is no context, so the network is reported as
		// available and no tip is shown.
		if (context == null)
			return true;
		// Refreshing the shared flag here also resets the baseline that the receiver compares
		// against before its next tip.
		isNetworkOk = Auto_PhoneHelper.isNetworkOk(context);
		if (isPrompts && !isNetworkOk) {
			Auto_WindowHelper
					.showTips(
							context,
							context.getResources()
									.getString(
											Auto_ResourceUtils
													.getStringResId(
															context,
															"network_disconnected"))
					);
		}
		return isNetworkOk;
	}
}

package com.nortetra.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 客户端信息: device id, game id, channel id, model and version code of the host app.
 */
public class ClientUtil {

	/**
	 * 设备串号: the IMEI, else the Android id, else "1".
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// tm.getDeviceId() may return null, e.g. on a device with no phone.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			// no READ_PHONE_STATE, or no telephony
		}
		if (imei == null) {
			// ANDROID_ID can also be null. The "1" below covers that case.
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "1" : imei;
	}

	/**
	 * 游戏ID from the asset xo.gameid; 1068 (GameClient's own value) when there is none.
	 */
	public static int getGameId(Context context) {
		return readInt(context, "xo.gameid", 1068);
	}

	/**
	 * 渠道ID from the asset xo.appid; -1 (GameClient's own value) when there is none.
	 */
	public static int getAppId(Context context) {
		return readInt(context, "xo.appid", -1);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static int getVserionCode(Context context) {
		try {
			// Gives 0 when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static int readInt(Context context, String asset, int value) {
		try {
			// The asset is read as GBK text and only its first line is used.
			BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), "gbk"));
			String line = br.readLine();
			br.close();
			// Surrounding spaces are trimmed, so " 1068\n" gives 1068. An empty file makes line
			// null, and that, a missing asset or non-numeric text all fall to the default.
			return Integer.parseInt(line.trim());
		} catch (Exception e) {
			return value;
		}
	}
}

/*
 * Static helpers for the billing code, with no state but one progress dialog reference shared by
 * showProcessDialog and closeProgressDialog. Device and app facts come from system services and
 * the package manager, and a failed lookup returns "", "0", 0 or null instead of throwing. sendGet
 * and sendPost both go through request, which returns "" on any error, so a failed call looks like
 * an empty answer. Send builds a report query and runs it through SendTask on a new thread, so the
 * caller never waits on the network.
 */
package com.jallatro.pay.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jallatro.event.GameSdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

/** Helpers of the billing code: device and app facts, strings, HTTP, the progress dialog. */
public final class PubUtils {
	/**
	 * Only one dialog is tracked at a time; showing a new one closes the previous one first.
	 */
	private static ProgressDialog progressDialog = null;

	private PubUtils() {
	}

	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network gives false.
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	/**
	 * Returns null when the app has no meta-data, the key is absent, or the lookup fails.
	 * getGameID and getAppID use that null to fall back.
	 */
	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(name) != null) {
				return String.valueOf(info.metaData.get(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The game id from the manifest meta-data XO_GAMEID, else the game's own (GameSdk). */
	public static String getGameID(Context context) {
		String id = getMetaData(context, "XO_GAMEID");
		// Example: with no XO_GAMEID in the manifest, getMetaData returns null and the number from
		// GameSdk is turned into a string.
		return id != null ? id : String.valueOf(GameSdk.getGameId());
	}

	/** The channel (app) id from the manifest meta-data XO_APPID, else the game's own (GameSdk). */
	public static String getAppID(Context context) {
		String id = getMetaData(context, "XO_APPID");
		return id != null ? id : GameSdk.getChannelId();
	}

	public static String getVserionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			// If the package lookup fails, the version code reads as "0".
			return "0";
		}
	}

	public static String getVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm != null ? tm.getDeviceId() : null;
			// A null device id and a failed read, for example one thrown when permission is
			// lacking, both give "".
			return imei != null ? imei : "";
		} catch (Exception e) {
			return "";
		}
	}

	/** The SIM's subscriber id (IMSI); "" when there is none or it can't be read. */
	public static String getIMSINUM(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm != null ? tm.getSubscriberId() : null;
			return imsi != null ? imsi : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The SIM's carrier from its operator code (MCC+MNC, the start of the IMSI): 1 China Mobile,
	 * 2 China Unicom, 3 China Telecom, 0 none or another.
	 */
	public static int getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm != null ? tm.getSimOperator() : null;
		// A null operator code, or one shorter than five characters, is replaced by the IMSI.
		// getIMSINUM returns "" rather than null, so the startsWith checks below always get a
		// string.
		if (op == null || op.length() < 5) {
			op = getIMSINUM(context);
		}
		// Prefixes are checked in order. Example: an op of "46011" matches neither of the first
		// two lists and gives 3; "" matches none and gives 0.
		if (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007") || op.startsWith("46008")) {
			return 1;
		} else if (op.startsWith("46001") || op.startsWith("46006") || op.startsWith("46009")) {
			return 2;
		} else if (op.startsWith("46003") || op.startsWith("46005") || op.startsWith("46011")) {
			return 3;
		}
		return 0;
	}

	public static boolean simCardReady(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** A resource of the app by name; 0 when there is none. */
	public static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** True in landscape. */
	public static boolean isScreenChange(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static int parseInt(String s) {
		try {
			// Trimmed first, so " 12 " gives 12. A null, empty or non-numeric value gives 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String toHexString(int value) {
		return Integer.toHexString(value);
	}

	/** s cut to at most len characters. */
	public static String strLen2(String s, int len) {
		// Example: a 32-character string with len 16 keeps its first 16 characters; with len 32 or
		// more it comes back unchanged.
		return s.length() > len ? s.substring(0, len) : s;
	}

	public static String urlEncodeUTF(String s) {
		try {
			// A null value is encoded as the empty string.
			return URLEncoder.encode(s != null ? s : "", "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static String MD5(String s) {
		try {
			return MD5(s.getBytes("UTF-8"));
		} catch (Exception e) {
			return "";
		}
	}

	static String MD5(byte[] bytes) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < hash.length; i++) {
				// Each byte is masked to 0..255 and written as two lowercase hex digits, so byte
				// -1 becomes "ff" and the 16-byte digest gives 32 characters.
				hex.append(String.format("%02x", hash[i] & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** GET url?query; the answer trimmed, "" when the server can't be reached. */
	public static String sendGet(String url, String query) {
		// A null or empty query sends url as it stands; otherwise the query, already encoded, is
		// appended after '?'.
		return request(isEmpty(query) ? url : url + "?" + query, null);
	}

	/** POST of a form body to url; the answer trimmed, "" when the server can't be reached. */
	public static String sendPost(Context context, String url, String body) {
		// A null body becomes "", so request still treats the call as a POST, because only a null
		// body means GET.
		return request(url, body != null ? body : "");
	}

	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A connect or read that takes more than ten seconds throws, and the catch turns it
			// into "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// The body is written before getInputStream, which completes the request.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// getInputStream throws for HTTP error statuses, so those also come back as "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			in.close();
			// Trimming removes a trailing newline, so answers such as "1" compare equal.
			return new String(data.toByteArray(), "UTF-8").trim();
		} catch (Exception e) {
			return "";
		} finally {
			// The connection is released on every path, success or failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static void showProcessDialog(Activity activity, String message) {
		closeProgressDialog();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(message);
		// The back key cannot close it; it stays until closeProgressDialog runs.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/** Closes the dialog of showProcessDialog; safe from any thread. */
	public static void closeProgressDialog() {
		final ProgressDialog dialog = progressDialog;
		// The field is cleared before the dismiss is posted, so a second call finds null and does
		// nothing.
		progressDialog = null;
		if (dialog != null) {
			Activity owner = dialog.getOwnerActivity();
			if (owner != null) {
				owner.runOnUiThread(new DismissTask(dialog));
			} else {
				// Without an owner activity, the dismiss is posted to the main looper instead.
				new android.os.Handler(android.os.Looper.getMainLooper()).post(new DismissTask(dialog));
			}
		}
	}

	/** Adds rmb (fen) to the amount bought under key with this SIM. */
	public static void setSaveBuyRecording(Activity activity, String key, int rmb, String imsiNum) {
		SharedPreferences prefs = activity.getSharedPreferences("xo_buy_record", Context.MODE_PRIVATE);
		String name = key + "_" + imsiNum;
		// Example: key "coin" with imsiNum "abc" is stored as "coin_abc"; buying 600 and then 400
		// leaves 1000.
		prefs.edit().putInt(name, prefs.getInt(name, 0) + rmb).commit();
	}

	/**
	 * Reports a carrier payment's outcome (status 2 paid, -1 failed, -2 cancelled) to the pay gate,
	 * on a thread of its own.
	 */
	public static void Send(Activity activity, String orderId, int status, int rmb, String imei,
			String message, String productName, String orderId2, String channel) {
		StringBuffer query = new StringBuffer();
		// The amount and status go in as plain numbers; every text field is URL-encoded, with null
		// sent as empty.
		query.append("amount=" + rmb);
		query.append("&status=" + status);
		query.append("&orderid=" + urlEncodeUTF(orderId));
		query.append("&xoorderid=" + urlEncodeUTF(orderId2));
		query.append("&imei=" + urlEncodeUTF(imei));
		query.append("&memo=" + urlEncodeUTF(message));
		query.append("&productname=" + urlEncodeUTF(productName));
		query.append("&channel=" + urlEncodeUTF(channel));
		query.append("&gameid=" + getGameID(activity));
		// The host comes from a system property, with a default. The answer of sendGet is dropped,
		// and the caller does not wait for it.
		new Thread(new SendTask("http://" + System.getProperty("rawsniper.paygate.host", "pay.paygate.example")
				+ "/PayServer/unicomSinglePay/unicomSPay.do", query.toString())).start();
	}

	static final class SendTask implements Runnable {
		private final String url, query;

		SendTask(String url, String query) {
			this.url = url;
			this.query = query;
		}

		public void run() {
			sendGet(url, query);
		}
	}

	static final class DismissTask implements Runnable {
		private final ProgressDialog dialog;

		DismissTask(ProgressDialog dialog) {
			this.dialog = dialog;
		}

		public void run() {
			// isShowing is checked so that a dialog which is already gone is not dismissed again.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}

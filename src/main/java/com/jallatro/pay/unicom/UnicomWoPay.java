/*
 * Runs a carrier-billed purchase in stages. pay() looks up the product number and name for the
 * price, builds a time-stamped local order id and a form-encoded string of device details, and
 * starts OrderTask with it. postCreateOrder and requestCreateOrder send such a request to the pay
 * server; when its ok value is "1" they store the server's order and service ids and post message
 * 100 to the handler. payOnline2 starts the dcLoader SDK payment, whose outcome reaches
 * UnipayResultListener, and sendSinglePay reports a result to the server. Instance fields carry
 * state between stages, so payOnline2 relies on pay() having set productNum, payId and callback.
 */
package com.jallatro.pay.unicom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.unicom.dcLoader.Utils;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.PayInstance;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.CheckMd5;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class UnicomWoPay extends PayInstance {
	private static final String TAG = "XOPayment:UnicomWoPay";
	private static boolean initialized = false;
	private static String cachedValue = null;
	private static final String CHANNEL = "wo";
	/**
	 * Built once at class load: the host comes from the system property rawsniper.paygate.host
	 * when set, else the default, so setting the property later does not change this URL, whereas
	 * sendSinglePay reads the property on every call.
	 */
	private static String createOrderUrl = "http://" + System.getProperty("rawsniper.paygate.host", "pay.paygate.example") + "/PayServer/unicomCreate/unicomCreateOrder.do";
	/**
	 * Local order id after strLen2 with 24; set by pay() and payOnline2 and read by
	 * UnipayResultListener when reporting results.
	 */
	String orderId2;
	String requestParams;
	/**
	 * Filled from the create-order response only when its ok value is "1"; otherwise the earlier
	 * values stay.
	 */
	public String serverOrderId;
	public String serverServiceId;
	private String productNum;
	private int payId;
	private PayCallback callback;
	String productName;
	private ProgressDialog progressDialog;

	public UnicomWoPay(Activity activity, Payment payment) {
		super(activity, payment);
		PayLog.Log(TAG, "init...");
	}

	@Override
	public final void pay(int payId, int rmb, String productionId,
			String orderId, String extData, final PayCallback callback,
			String standby1, String standby2, String standby3, String standby4) {
		super.pay(this.payId, rmb, productionId, orderId, extData, this.callback, standby1,
				standby2, standby3, standby4);
		PayLog.Log(TAG, "pay：rmb=" + rmb + ",xo=" + orderId);
		this.payId = payId;
		this.callback = callback;
		// Both lookups go by price and product id; if either is null the check below ends the
		// payment with status 2 before any network call.
		productNum = Payment.config.getUnicomWoProductNum(rmb, productionId);
		productName = Payment.config.getUnicomWoProductName(rmb, productionId);
		Format formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
		// The order id gets "_" plus a 14-digit yyyyMMddHHmmss timestamp, then strLen2 with 24 is
		// applied to the whole string.
		orderId2 = PubUtils.strLen2(
				orderId + "_" + formatter1.format(new Date()), 24);
		
		// The payment's progress dialog is closed before the failure result, so the user is not
		// left waiting.
		if (productNum == null || productName == null) {
			payment.closeProgressDialog();
			this.callback.payResult(this.payId, 2, "计费代码获取失败！", orderId2, CHANNEL);
			return;
		}
		String price = "" + rmb;
		// Null if the asset cannot be read, and string concatenation then puts the text "null"
		// into the request.
		String channelid = readAssetFile(activity, "premessable.txt");
		WifiInfo wifiInfo = ((WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		String macaddress = wifiInfo.getMacAddress() == null ? ""
				: wifiInfo.getMacAddress();
		String ipaddress = getLocalIpAddress();
		// Arguments are positional: productNum becomes serviceid, orderId becomes xochannelid,
		// standby2 becomes uid, standby3 productid and standby4 extra; rmb itself is not sent.
		startOrderTaskWithParams(productNum, channelid, PubUtils.getImei(activity),
				PubUtils.getVersionName(activity, activity.getPackageName()),
				macaddress, ipaddress, orderId, standby2, standby3, standby4);
	}

	/**
	 * The price handed to the SDK is fixed at "0", and orderid2 serves both as the SDK transaction
	 * id and as the stored orderId2 that the listener reports.
	 */
	public final void payOnline2(Context context, String orderid2) {
		this.orderId2 = orderid2;
		String transIDO = orderid2;
		String productNum = this.productNum;
		String price = "0";
		Utils.UnipayPayResultListener onlinePayResultListener = new UnipayResultListener(
				this, this.payId, this.callback);
		Utils.getInstances().payOnline(context, productNum, price, transIDO,
				onlinePayResultListener);
	}

	/**
	 * Reports a single payment result with a GET on a worker thread; only memo is URL-encoded, the
	 * other values are appended as they are.
	 */
	private void sendSinglePay(String orderId, String appCode, int payOk,
			String price, String imei, String memo, String channel,
			String productId, String proId) {
		StringBuffer sbPost = new StringBuffer(
				"http://" + System.getProperty("rawsniper.paygate.host", "pay.paygate.example") + "/PayServer/unicomSinglePay/unicomSPay.do");
		// A subChannleId such as "abc_12" replaces channel with "abc" and proId with "12"; an
		// empty value or one without an underscore leaves both as passed, and parts after the
		// second are ignored.
		if (Payment.subChannleId != null && !Payment.subChannleId.equals("")) {
			String[] payInfo = Payment.subChannleId.split("_");
			if (payInfo.length > 1) {
				channel = payInfo[0];
				proId = payInfo[1];
			}
		}
		String SingleMd5 = new CheckMd5().getSignature(activity);
		sbPost.append("?amount=" + price);
		sbPost.append("&code=" + appCode);
		sbPost.append("&status=" + payOk);
		sbPost.append("&orderid=" + orderId);
		sbPost.append("&userid=" + channel);
		sbPost.append("&appid=" + productId);
		sbPost.append("&imei=" + imei);
		sbPost.append("&toicp=" + proId);
		sbPost.append("&memo=" + PubUtils.urlEncodeUTF(memo));
		sbPost.append("&singMd5=" + SingleMd5);
		sbPost.append("&uid=" + Payment.getUserid());
		sbPost.append("&versionCode=" + PubUtils.getVserionCode(activity));
		sbPost.append("&gameid=" + PubUtils.getGameID(activity));

		// The key is the MD5 of price, code, status, order id, channel and product id followed by
		// a fixed suffix, so it covers the channel after any override above but not imei, memo or
		// the other fields.
		String keyTime = price + appCode + payOk + orderId + channel
				+ productId + "YOUR_SIGN_KEY";
		sbPost.append("&key=" + PubUtils.MD5(keyTime));
		PayLog.Log(TAG, "Send:" + sbPost.toString());
		PayRequestTask r = new PayRequestTask(this, sbPost);
		// Runs on its own thread so this method returns without waiting for the server.
		new Thread(r).start();
	}

	private static String getMacAddress(Context context) {
		WifiInfo info = ((WifiManager) context
				.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		return info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	/**
	 * Sends the same request as startOrderTaskWithParams, but gathers channel id, IMEI, app
	 * version, MAC and IP here instead of taking them as arguments.
	 */
	private void startOrderTask(String serviceid, String xochannelid,
			String uid, String productId, String extra) {
		String channelid = readAssetFile(activity, "premessable.txt");
		WifiManager wifiManager = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macaddress = wifiInfo.getMacAddress() == null ? ""
				: wifiInfo.getMacAddress();
		String ipaddress = getLocalIpAddress();
		StringBuffer params = new StringBuffer();
		params.append("uid=" + uid);
		params.append("&serviceid=" + serviceid);
		params.append("&channelid=" + channelid);
		params.append("&imei=" + PubUtils.getImei(activity));
		params.append("&appversion="
				+ PubUtils.getVersionName(activity, activity.getPackageName()));
		params.append("&macaddress=" + macaddress);
		params.append("&gid=" + PubUtils.getGameID(activity));
		params.append("&ipaddress=" + ipaddress);
		params.append("&xochannelid=" + xochannelid);
		params.append("&productid=" + productId);
		params.append("&extra=" + extra); // 此为透传数字
		params.append("&version=" + PubUtils.getVserionCode(activity));
		// OrderTask is given only this instance, so the parameters travel through this field and
		// each new call overwrites it.
		this.requestParams = params.toString();
		try {
			// If starting the task throws, the payment's progress dialog is closed; no callback
			// result is sent.
			new OrderTask(this, (byte) 0).execute(new Integer[0]);
		} catch (Exception e) {
			payment.closeProgressDialog();
			e.printStackTrace();
		}
	}

	private void startOrderTaskWithParams(String serviceid, String channelid,
			String imei, String appversion, String macaddress, String ipaddress,
			String xochannelid, String uid, String productId, String extData) {
		// Pairs are joined with & without URL encoding, so a value containing & or = alters the
		// request's fields.
		StringBuffer params = new StringBuffer();
		params.append("uid=" + uid);
		params.append("&serviceid=" + serviceid);
		params.append("&channelid=" + channelid);
		params.append("&imei=" + imei);
		params.append("&appversion=" + appversion);
		params.append("&macaddress=" + macaddress);
		params.append("&gid=" + PubUtils.getGameID(activity));
		params.append("&ipaddress=" + ipaddress);
		params.append("&xochannelid=" + xochannelid);
		params.append("&productid=" + productId);
		params.append("&extra=" + extData); // 此为透传数字
		params.append("&version=" + PubUtils.getVserionCode(activity));
		this.requestParams = params.toString();
		try {
			new OrderTask(this, (byte) 0).execute(new Integer[0]);
		} catch (Exception e) {
			payment.closeProgressDialog();
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole asset with one read sized by available() and decodes it as GB2312; any
	 * exception yields null.
	 */
	private static String readAssetFile(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();
			return new String(buffer, "GB2312");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Same form as the order id built in pay(): input, "_", a yyyyMMddHHmmss timestamp, then
	 * strLen2 with 24.
	 */
	private static String buildOrderId(String str) {
		Format formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String tmpStr = str + "_" + formatter.format(new Date());
		return PubUtils.strLen2(tmpStr, 24);
	}

	private static void reset() {
		PayLog.Log(TAG, "init...");
	}

	/**
	 * Reuses an existing dialog; the user cannot cancel it.
	 */
	private void showProgressDialog(Context context, String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when not showing, so the next show builds a new dialog for the given
		// context.
		progressDialog = null;
	}

	// Requests an order from the server via GET and notifies the handler on success
	private void requestCreateOrder(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout",
				8000);
		httpClient.getParams().setParameter("http.socket.timeout", 8000);

		try {
			HttpEntity httpEntity = httpClient.execute(new HttpGet(url))
					.getEntity();
			if (httpEntity != null) {
				String strResult = EntityUtils.toString(httpEntity);
				try {
					JSONObject object = new JSONObject(strResult);
					// This endpoint wraps each value in a JSON array, so ok, orderid and serviceid
					// are read from element 0; on failure orderid holds the error text shown in
					// the toast.
					JSONArray ok = object.getJSONArray("ok");
					dismissProgressDialog();
					payment.closeProgressDialog();
					if (ok.getString(0).equals("1")) {
						serverOrderId = object.getJSONArray("orderid")
								.getString(0);
						serverServiceId = object.getJSONArray("serviceid")
								.getString(0);
						handler.sendEmptyMessage(100);
					} else {
						String error = object.getJSONArray("orderid")
								.getString(0);
						Toast.makeText(activity, error, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					// Parse errors are only logged; no callback is made.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
			payment.closeProgressDialog();
		} finally {
			dismissProgressDialog();
			// The connection manager is shut down on every path, including failures.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Created with each instance; both create-order methods send it message 100 once the server
	 * confirms an order.
	 */
	private Handler handler = new PayHandler(this);

	/**
	 * Unlike requestCreateOrder, this posts to createOrderUrl and reads ok, orderid and serviceid
	 * as plain strings. An empty response skips parsing, so only this class's dialog is dismissed
	 * in finally and the payment's dialog is left as is.
	 */
	public void postCreateOrder(String requestParams) {
		try {
			String strResult = PubUtils.sendPost(null, createOrderUrl,
					requestParams);
			if (PubUtils.isNotEmpty(strResult)) {
				JSONObject object = (JSONObject) new JSONTokener(strResult)
						.nextValue();
				String ok = object.getString("ok");
				dismissProgressDialog();
				payment.closeProgressDialog();
				if ("1".equals(ok)) {
					serverOrderId = object.getString("orderid");
					serverServiceId = object.getString("serviceid");
					handler.sendEmptyMessage(100);
				} else {
					String error = object.getString("orderid");
					Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
			payment.closeProgressDialog();
		} finally {
			dismissProgressDialog();
		}
	}

	/**
	 * Scans interfaces and their addresses in enumeration order and returns the first that is
	 * neither loopback nor link-local, IPv4 or IPv6 alike; null when none is found or listing
	 * fails.
	 */
	private static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

}

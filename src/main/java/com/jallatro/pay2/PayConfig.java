/*
 * Decides which payment channels are enabled. One shared instance either sets the channels from
 * the SIM check in startFetch or starts a background ConfigFetchTask, which calls fetchConfig to
 * GET the server config and parseConfig to map its "game" value onto PayManager's flags. Offline,
 * only the last saved value is read back, and parseConfigString applies a config given as a
 * string.
 */
package com.jallatro.pay2;

import android.content.Context;

import com.jallatro.event.GameSdk;
import com.jallatro.event.PrefsManager;
import com.jallatro.pay.Payment;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class PayConfig {
	/**
	 * Set by the constructor, so it holds the context from the first getInstance call;
	 * ConfigFetchTask reads device data through it.
	 */
	static Context appContext;
	private static PayConfig instance;
	/**
	 * The host comes from the rawsniper.payconfig.host system property, or the built-in default
	 * when the property is not set.
	 */
	protected static String configUrl = "http://" + System.getProperty("rawsniper.payconfig.host", "203.0.113.10:8080") + "/service/changeRecharge";
	private int payType = 1;
	/**
	 * Created but never started; startFetch replaces it with a fresh thread, since a Thread can be
	 * started only once.
	 */
	Thread fetchThread = new Thread(new ConfigFetchTask(this));

	private PayConfig(Context context) {
		appContext = context;
	}

	public static PayConfig getInstance(Context context) {
		if (instance == null) {
			instance = new PayConfig(context);
		}
		return instance;
	}

	// The "game" value selects which payment channels are enabled and is stored for offline use
	private void parseConfig(JSONObject jsonObject) {
		try {
			int chinaMobile = jsonObject.getInt("chinaMobile");
			int unicom = jsonObject.getInt("unicom");
			int telicom = jsonObject.getInt("telicom");
			int otherCharge = jsonObject.getInt("otherChargeType");
			this.payType = jsonObject.getInt("game");
			GameSdk.logString("exceJson " + "chinaMobile=" + chinaMobile
					+ " unicom=" + unicom + " telicom=" + telicom
					+ " otherCharge=" + otherCharge + " game=" + this.payType);
			if (1 == this.payType) {
				PayManager.setPayFlags(true, false, false);
			} else if (3 == this.payType) {
				PayManager.setPayFlags(false, true, true);
			} else if (2 == this.payType) {
				PayManager.setPayFlags(true, true, true);
			} else {
				PayManager.setPayFlags(true, false, false);
			}
			PrefsManager.getInstance();
			PrefsManager.saveValue(this.payType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Joins the six Payment support values with commas in a fixed order, sent as the support query
	 * parameter.
	 */
	public static String getSupportString() {
		String support = Payment.ydMGSupport + "," + Payment.ydMMSupport + ","
				+ Payment.ltSupport + "," + Payment.dxSupport + ","
				+ Payment.otherAlipaySupport + "," + Payment.otherWXSupport;
		return support;
	}

	public void startFetch() {
		int imsiType = GameSdk.getImsi();
		// An IMSI type of 0 skips the network and fixes the pay type at 3 with flags
		// false,true,true.
		if (0 == imsiType) {
			this.payType = 3;
			PayManager.setPayFlags(false, true, true);
		} else {
			// Starts no second fetch while one is still running.
			if (!this.fetchThread.isAlive()) {
				this.fetchThread = new Thread(new ConfigFetchTask(this));
				this.fetchThread.start();
			}
		}
	}

	public void fetchConfig(String url) {
		// Offline, only payType is restored from the saved value; PayManager's flags are not set
		// here.
		if (!PayManager.isNetworkAvailable(GameSdk.getActivity())) {
			PrefsManager.getInstance();
			this.payType = PrefsManager.getValue();
			return;
		}
		HttpClient httpClient = new DefaultHttpClient();
		// Connect and read timeouts are both 10 seconds, which limits how long the background
		// thread can block.
		httpClient.getParams().setParameter(
				"http.connection.timeout", Integer.valueOf(10000));
		httpClient.getParams().setParameter(
				"http.socket.timeout", Integer.valueOf(10000));
		try {
			HttpGet ht = new HttpGet(url);
			HttpResponse hr = httpClient.execute(ht);
			HttpEntity he = hr.getEntity();
			if (null != he) {
				String res = EntityUtils.toString(he);
				JSONObject jsonObject = new JSONObject(res);
				parseConfig(jsonObject);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Releases the connection whether parsing succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}
	}

	public int getPayType() {
		return this.payType;
	}

	public void parseConfigString(String json) {
		// Null or empty input is logged and ignored; malformed JSON is printed and leaves the
		// config unchanged.
		if (json == null || "".equals(json)) {
			GameSdk.logString("exceString 空值");
			return;
		}
		try {
			JSONObject jObject = new JSONObject(json);
			parseConfig(jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

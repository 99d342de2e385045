/*
 * Singleton entry point for payments. getInstance builds it once: it decrypts and deserializes a
 * Const from an asset, reads an int code from PubUtils.getIMSI into imsi, and posts
 * PaymentInitTask to pick the PayInstance for that code. pay then runs payByInstance, which
 * rejects calls that come too soon after the last accepted one, and otherwise shows a progress
 * dialog and hands the request to that PayInstance. payByChooseDialog instead shows a
 * PayChooseDialog on the UI thread. The close switches and support flags are static, so every
 * caller shares them.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;

import com.jallatro.pay.cmcc.CmccPayFactory;
import com.jallatro.pay.telecom.Ct189PayInstance;
import com.jallatro.pay.network.SdkManager;
import com.jallatro.pay.unicom.UnicomWoPay;
import com.jallatro.pay.util.GetChannel;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.util.update.UpdateGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ObjectInputStream;

public class Payment {

	private static final String TAG = "XOPayment";

	public static final String version = "2.0.4";
	/**
	 * Set by payByChooseDialog; chooseResult reports a status-2 failure to whichever callback was
	 * stored last.
	 */
	public static PayCallback choosepayCallback;

	public static Payment instance;
	private static boolean closeMM = false;
	static boolean closeCmcc = false;
	static boolean closeCT = false;
	static boolean closeUnicomWo = false;
	private static boolean closeAlipay = false;
	private static boolean closeWeiXin = false;
	private static boolean debug = true;
	public static String subChannleId = ("");

	private static String uid = null;
	public static String wxType = null;
	private static final byte[] KEYVALUE = "=+@j.&6^)(0-=+6^)@".getBytes();
	/**
	 * The support and state flags start at -1. Only getSupportBuy changes any of them, setting
	 * ydMGSupport, ltSupport or dxSupport to 0 according to imsi.
	 */
	public static int ydMMSupport = -1;
	public static int ydMGSupport = -1;
	public static int ltSupport = -1;
	public static int dxSupport = -1;
	public static int otherAlipaySupport = -1;
	public static int otherWXSupport = -1;
	public static int h5Support = -1;
	public static int ydMMState = -1;
	public static int ydMGState = -1;
	public static int ltState = -1;
	public static int dxState = -1;
	public static int otherAlipayState = -1;
	public static int otherState = -1;
	public static int internetType = 9;

	public static String appid;
	/**
	 * Holds its default Const until initConfig replaces it with the object read from the asset.
	 */
	public static Const config = new Const();

	/**
	 * Set by PaymentInitTask; it stays null when imsi matches no branch, and payByInstance then
	 * answers every request with status 2.
	 */
	PayInstance payInstance;
	PayInstance CMCCpayInstance;
	static PayManager xoPayOther;

	public Activity activity;

	String productName;
	public ProgressDialog mpDialog;
	private Payment() {

	}

	public void closeProgressDialog() {

		if (mpDialog != null && mpDialog.isShowing()) {
			mpDialog.dismiss();

		}
		// Cleared even when the dialog was not showing, so the next showProcessDialog builds a
		// fresh one.
		mpDialog = null;
	}

	public static void chooseResult() {
		choosepayCallback.payResult(1, 2, "失败", System.currentTimeMillis() + "", "choose");
	}
	
	public static String getAppid() {
		return appid;
	}

	public static String getGameID() {
		return config.GameId;
	}

	/**
	 * Only the first call creates the instance, so the activity and paytype of later calls are
	 * ignored. Init errors are caught and logged, so the instance may be returned with config
	 * left at its defaults (no asset: no product names or codes, no channel closed).
	 */
	public static Payment getInstance(Activity activity, int paytype) {
		if (instance == null) {

			System.out.println(TAG + "null instance...version:" + version);
			instance = new Payment();
			// Must be set before initConfig, which opens the asset through instance.activity.
			instance.activity = activity;
			try {

				xoPayOther = PayManager.getInstance(activity);
				SdkManager.getInstance(activity);
				// initConfig runs before init because getSupportBuy and PaymentInitTask read the
				// close flags that initConfig sets.
				instance.initConfig();
				instance.init();
				subChannleId = new GetChannel().GetChannelCode(activity);

			} catch (Exception e) {

				System.out.println(TAG + "config init error");
				e.printStackTrace();
			}
		}

		return instance;
	}

	public static String getUserid() {
		return uid;
	}

	private void init() {
		imsi = PubUtils.getIMSI(activity);
		simCardReady = PubUtils.simCardReady(activity);

		// The Handler belongs to the calling thread, so the task runs after getInstance returns,
		// and a pay call made before then finds payInstance null.
		new Handler().post(new PaymentInitTask(this));

		getSupportBuy();
	}

	private void initConfig() {
		try {
			int keylen = KEYVALUE.length;
			int maxlen = 1024;
			byte[] readbuff = new byte[maxlen];
			ByteArrayOutputStream outbuff = new ByteArrayOutputStream();
			DataInputStream readingFile = new DataInputStream(instance.activity
					.getAssets().open("xo.const.bin2"));

			int len = 0;
			int k = 0;
			// k carries over from one read to the next, so the key cycle runs through the whole
			// file. Byte i of the file is XORed with key byte i % keylen; for example, the first
			// byte of the second 1024-byte read uses key index 1024 % keylen.
			while ((len = readingFile.read(readbuff)) != -1) {
				for (int i = 0; i < len; i++) {

					readbuff[i] ^= KEYVALUE[k++];
					if (k == keylen)
						k = 0;
					outbuff.write(readbuff[i]);

				}
			}
			readingFile.close();
			ByteArrayInputStream inbuff = new ByteArrayInputStream(
					outbuff.toByteArray());
			ObjectInputStream constobj = new ObjectInputStream(inbuff);

			// Any exception in this try skips every later step, so the close flags and debug then
			// keep their earlier values.
			config = (Const) constobj.readObject();
			outbuff.close();
			constobj.close();
			appid = PubUtils.getAppID(activity);

			System.out.println(TAG + "config init getGameName:"
					+ config.getGameName());

			System.out.println(TAG + "config init getAppid:" + appid);

			closeMM = config.isCloseMM();
			closeCmcc = config.isCloseCmcc();
			closeCT = config.isCloseCT189();
			closeUnicomWo = config.isCloseUnicomWo();
			closeAlipay = config.isCloseAlipay();
			closeWeiXin = config.isCloseWeiXin();
			debug = config.isDebug();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void onDestroy() {
		xoPayOther.release();
	}

	/**
	 * Set by init from PubUtils.simCardReady; only PaymentInitTask's log line reads it.
	 */
	boolean simCardReady = true;
	private long payTimes = 0;
	/**
	 * Minimum gap in milliseconds before the same productId and amount can be charged again;
	 * defaults to 1000 and can be changed with setPayTimeInterval30s.
	 */
	private long payTimeInterval30s = 1000;
	private String payTimeInterval30sShow = "1秒";
	/**
	 * The productId and amount of the last request that reached payInstance.pay, used by both
	 * interval checks.
	 */
	private String payCode = "";
	private int payRmb = 0;
	/**
	 * Minimum gap in milliseconds before a request with a different productId or amount.
	 */
	private long payTimeInterval5s = 1000;
	private String payTimeInterval5sShow = "1秒";

	/**
	 * Checks run in order. A null payInstance gives status 2. Then, when imsi is not 1, a repeat
	 * within payTimeInterval30s or a different request within payTimeInterval5s gives status 3.
	 * For example, with both gaps at 1000, a repeat 400 ms after the last accepted call is
	 * rejected, while one 1200 ms later passes.
	 */
	private void payByInstance(int paymentType, int rmbAmount, String productId,
			String tp, PayCallback paymentCallback,
			String notifyUrl, String extraData, String mobile, String channelTag) {
		long currentTime = System.currentTimeMillis();
		if (payInstance == null)
			paymentCallback.payResult(paymentType, 2, "计费对象获取失败！",
					System.currentTimeMillis() + "", "null");
		else if (imsi != 1 && payCode.equals(productId) && payRmb == rmbAmount
				&& (currentTime - payTimes) < payTimeInterval30s) {

			paymentCallback.payResult(paymentType, 3, "计费失败,时间间隔小于"
					+ payTimeInterval30sShow + "！",
					System.currentTimeMillis() + "", "null");

		} else if (imsi != 1 && (!payCode.equals(productId) || payRmb !=rmbAmount)
				&& (currentTime - payTimes) < payTimeInterval5s) {

			paymentCallback.payResult(paymentType, 3, "计费失败,时间间隔小于"
					+ payTimeInterval5sShow + "！",
					System.currentTimeMillis() + "", "null");

		} else {

			showProcessDialog();
			// An empty tp becomes appid. Otherwise, when getIMSI returns 1, tp is parsed with
			// PubUtils.parseInt and rewritten by PubUtils.toHexString.
			if (tp.equals("")) {
				tp = appid;
			}else if(PubUtils.getIMSI(activity) ==1){
				tp = PubUtils.toHexString(PubUtils.parseInt(tp));
			}

			// Recorded only on the accepted path, so rejected calls do not restart either
			// interval.
			payCode =productId;
			payRmb = rmbAmount;
			updatePayTimes(currentTime);

			// appid is passed in the userid position.
			payInstance.pay(paymentType, rmbAmount, productId, tp, appid,paymentCallback,
					notifyUrl,extraData,mobile,channelTag );

		}
	}

	public static void setCloseAlipay(boolean b) {
	}

	public static void setDebug(boolean d) {
		debug = d;
	}

	public static void setUerId(String u) {
		uid = u;
	}

	/**
	 * Stays 0 until init reads PubUtils.getIMSI. The values 1, 2 and 3 select branches here and in
	 * PaymentInitTask, and any other value selects none.
	 */
	int imsi = 0;

	/**
	 * Uses the same imsi branches and close flags as PaymentInitTask, so each support flag it sets
	 * matches the channel chosen for payInstance.
	 */
	public void getSupportBuy() {
		if (imsi == 1) {
			ydMGSupport = 0;
		} else if (imsi == 2 && !closeUnicomWo) {
			ltSupport = 0;
		} else if (imsi == 3 && !closeCT) {
			dxSupport = 0;
		}
		new UpdateGame(activity);
	}

	public void initCmcc() {
		payInstance = CmccPayFactory.create(activity, instance);
	}

	public void initCt189() {
		payInstance = new Ct189PayInstance(activity, instance);
	}

	public void initUnionComWO() {
		payInstance = new UnicomWoPay(activity, instance);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PayInstance payInstance = this.payInstance;
	}

	public void pay(int payType, int rmbAmount, String productId, String tp,
			PayCallback payCallback, String notifyUrl,
			String extraData, String mobile, String channelTag) {
		if (getUserid() == null) {

			try {
				// runOnUiThread runs the task at once when the caller is on the UI thread;
				// otherwise it queues it, and it may then run after payByInstance.
				activity.runOnUiThread(new CloseSdkTask(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (UpdateGame.instance != null && PubUtils.getIMSI(activity) == 1) {
			UpdateGame.instance.setNoNotworkState();
		}

		payByInstance(payType, rmbAmount, productId, tp,payCallback, notifyUrl, extraData,
				mobile, channelTag);
	}

	public void payByChooseDialog(int payType, int rmbAmount, String productId,
			String tp, boolean showMMPayDialog, boolean isRetry,
			boolean isGameRetry, PayCallback paymentCallback,
			String channelTag) {
		productName = config.getWeiXinProductName(rmbAmount, productId);
		choosepayCallback = paymentCallback;
		// Falls back to 道具 when config has no name for this amount and product.
		if (productName == null || productName.equals("")) {
			productName = "道具";
		}
		activity.runOnUiThread(new ChooseDialogTask(this, tp, productId,
				rmbAmount, showMMPayDialog, isRetry, isGameRetry,
				paymentCallback, channelTag));
	}

	public void setPayTimeInterval30s(long payTimeInterval30s) {
		this.payTimeInterval30s = payTimeInterval30s;
	}

	void showProcessDialog() {

		// Reuses the existing dialog unless closeProgressDialog has cleared it.
		if (mpDialog == null) {
			mpDialog = new ProgressDialog(activity);
		}
		mpDialog.setTitle("等待");
		mpDialog.setMessage("正在支付...");
		mpDialog.setCancelable(false);
		mpDialog.show();
	}

	/**
	 * Also called from PayInstance.recordPayTime, so a billing object can restart the interval
	 * windows itself.
	 */
	public void updatePayTimes(long time) {
		payTimes = time;

	}
}

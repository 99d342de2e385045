package com.jallatro.pay;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The billing configuration, read by Payment from the asset xo.const.bin2: the game id and name,
 * which channels are closed, and per product the names and codes the carriers bill under.
 */
public class Const implements Serializable {
	/**
	 * A fixed serial version, so stored objects still read while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only GameId is public; the other fields are package-private and set within this package.
	 */
	public String GameId = "";
	String gameName = "";
	boolean closeMM = false;
	boolean closeCmcc = false;
	boolean closeCT189 = false;
	boolean closeUnicomWo = false;
	boolean closeAlipay = false;
	boolean closeWeiXin = false;
	boolean debug = false;
	// product id -> name shown in the H5 (weixin/alipay) dialog
	HashMap<String, String> weiXinProductNames = new HashMap<String, String>();
	// product id -> Unicom Wo product number and name
	HashMap<String, String> unicomWoProductNums = new HashMap<String, String>();
	HashMap<String, String> unicomWoProductNames = new HashMap<String, String>();

	public String getGameName() {
		return gameName;
	}

	public boolean isCloseMM() {
		return closeMM;
	}

	public boolean isCloseCmcc() {
		return closeCmcc;
	}

	public boolean isCloseCT189() {
		return closeCT189;
	}

	public boolean isCloseUnicomWo() {
		return closeUnicomWo;
	}

	public boolean isCloseAlipay() {
		return closeAlipay;
	}

	public boolean isCloseWeiXin() {
		return closeWeiXin;
	}

	public boolean isDebug() {
		return debug;
	}

	/**
	 * rmb is not used. The name depends on productId alone, and an unknown id gives null.
	 */
	public String getWeiXinProductName(int rmb, String productId) {
		return weiXinProductNames.get(productId);
	}

	public String getUnicomWoProductNum(int rmb, String productId) {
		return unicomWoProductNums.get(productId);
	}

	public String getUnicomWoProductName(int rmb, String productId) {
		return unicomWoProductNames.get(productId);
	}
}

/*
 * Holds the four values of an ad click, which are set through setters and copied by decode into
 * the given map under their field names. Encode reads nothing, so no reply value is ever kept on
 * the object.
 */
package com.nortetra.message.ad;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 点击广告 (the reply is not handled)
 */
public class ClickAdMessage extends AbstractMessage {
	private String mac;
	private int adId;
	private int adType;
	private int userId;

	public ClickAdMessage() {
		super(41);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("adId", adId);
		map.put("adType", adType);
		map.put("userId", userId);
	}

	@Override
	public void encode(IoBuffer in) {
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

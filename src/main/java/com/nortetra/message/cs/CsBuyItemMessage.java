/*
 * Buys an item for a device. Decode sends only mac and type. Encode reads the reply as mac, type,
 * num, state and nums_all in that order, overwriting the mac and type that were set. The reply's
 * nums_all stays a raw string, and nothing here splits it.
 */
package com.nortetra.message.cs;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 购买道具: count of this item, state, and all counts
 */
public class CsBuyItemMessage extends AbstractMessage {
	private String mac;
	private int type;
	private int num;
	private int state;
	private String nums_all;

	public CsBuyItemMessage() {
		super(124);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("type", type);
	}

	@Override
	public void encode(IoBuffer in) {
		this.mac = in.getString();
		this.type = in.getInt();
		this.num = in.getInt();
		this.state = in.getInt();
		this.nums_all = in.getString();
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public int getState() {
		return state;
	}

	public String getNums_all() {
		return nums_all;
	}
}

/*
 * Message 107 requests the flow gift with mac and phone as form fields; the reply is one int
 * state, which encode stores and getState returns.
 */
package com.nortetra.fish.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 流量礼包: state 1 granted, 0 already taken
 */
public class GiftFlowMessage extends AbstractMessage {
	private String mac;
	private String phone;
	private int state;

	public GiftFlowMessage() {
		super(107);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("phone", phone);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getState() {
		return state;
	}
}

/*
 * Message 111 claims a stage gift: decode sends mac, stage, name, phone and address, and encode
 * reads the reply as two ints, stage and then state.
 */
package com.nortetra.fish.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 关卡礼包: state 1 granted, 0 already taken
 */
public class GiftStageMessage extends AbstractMessage {
	private String mac;
	private int stage;
	private String name;
	private String phone;
	private String address;
	private int state;

	public GiftStageMessage() {
		super(111);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("stage", stage);
		map.put("name", name);
		map.put("phone", phone);
		map.put("address", address);
	}

	@Override
	public void encode(IoBuffer in) {
		// The reading order must match the reply, stage before state; this read replaces any stage
		// set for the request, so getStage afterwards returns the server's value.
		this.stage = in.getInt();
		this.state = in.getInt();
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getState() {
		return state;
	}
}

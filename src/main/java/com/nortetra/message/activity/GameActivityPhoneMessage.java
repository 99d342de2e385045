/*
 * Message 66 submits a phone number for an activity, with mac, game id and channel alongside; the
 * reply is one int state, which encode stores for getState.
 */
package com.nortetra.message.activity;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 提交手机号: state 1 accepted, 0 already submitted
 */
public class GameActivityPhoneMessage extends AbstractMessage {
	private String mac;
	/**
	 * This stays 0 until setGameId is called, and decode puts it in the map as an Integer.
	 */
	private int gameId;
	private String channel;
	private String phone;
	private int state;

	public GameActivityPhoneMessage() {
		super(66);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("gameId", gameId);
		map.put("channel", channel);
		map.put("phone", phone);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getState() {
		return state;
	}
}

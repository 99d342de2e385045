/*
 * Redeems a code for one device and game. Decode puts five request values, set through setters,
 * into the map, and encode reads state and then a reward string. None of the request fields has a
 * getter, so once set they are visible only in the map that decode fills. The reward string is
 * returned as read.
 */
package com.nortetra.message.exchange;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 兑换码: state 1 exchanged, 2 already used by this device, 0 no such code
 */
public class ExchangeMessage extends AbstractMessage {
	private String code;
	private String mac;
	private int gameId;
	private String gameVersion;
	private int channelId;
	private int state;
	private String reward;

	public ExchangeMessage() {
		super(62);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("code", code);
		map.put("mac", mac);
		map.put("gameId", gameId);
		map.put("gameVersion", gameVersion);
		map.put("channelId", channelId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		this.reward = in.getString();
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getState() {
		return state;
	}

	public String getReward() {
		return reward;
	}
}

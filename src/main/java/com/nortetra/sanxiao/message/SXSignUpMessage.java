/*
 * Registers a sign-up. decode puts mac, gameId, gameVersion, channel and signUpFlag into the
 * request map, and encode reads an int state followed by a string signUpFlag.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 三消邀请报名: state 1 stored, 0 already
 */
public class SXSignUpMessage extends AbstractMessage {
	private String mac;
	private int gameId;
	private String gameVersion;
	private String channel;
	private String signUpFlag;
	private int state;

	public SXSignUpMessage() {
		super(106);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("gameId", gameId);
		map.put("gameVersion", gameVersion);
		map.put("channel", channel);
		map.put("signUpFlag", signUpFlag);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		// This overwrites the flag that was sent, so getSignUpFlag returns the server's reply once
		// encode has run.
		this.signUpFlag = in.getString();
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

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSignUpFlag() {
		return signUpFlag;
	}

	public void setSignUpFlag(String signUpFlag) {
		this.signUpFlag = signUpFlag;
	}

	public int getState() {
		return state;
	}
}

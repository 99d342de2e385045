/*
 * Builds a registration request from mac, gameId and phoneType, which decode copies into the
 * parameter map, and reads the created account back in encode.
 */
package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 注册: the new account's id and password
 */
public class RegisterMessage extends AbstractMessage {
	private String mac;
	private int gameId;
	private String phoneType;
	private int userId;
	private String pwd;

	public RegisterMessage() {
		super(132);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("gameId", gameId);
		map.put("phoneType", phoneType);
	}

	@Override
	public void encode(IoBuffer in) {
		// Reply order matters: an int user id, then a string password; getUserId and getPwd hold 0
		// and null until this runs.
		this.userId = in.getInt();
		this.pwd = in.getString();
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public int getUserId() {
		return userId;
	}

	public String getPwd() {
		return pwd;
	}
}

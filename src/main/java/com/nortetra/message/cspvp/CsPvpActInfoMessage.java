/*
 * Holds activity info as type, str and gameId, copying all three into the outgoing map in decode
 * and reading them from an IoBuffer in encode.
 */
package com.nortetra.message.cspvp;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 活动相关信息消息
 *
 */
public class CsPvpActInfoMessage extends AbstractMessage {
	private int type;
	private String str;
	private int gameId;

	public CsPvpActInfoMessage() {
		super(143);
	}

	@Override
	public void decode(Map<String, Object> pk) {
		pk.put("type", type);
		pk.put("str", str);
		pk.put("gameId", gameId);
	}

	@Override
	public void encode(IoBuffer in) {
		// The buffer must hold an int, a string and an int in this order; any other layout shifts
		// every later read.
		this.type = in.getInt();
		this.str = in.getString();
		this.gameId = in.getInt();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

}

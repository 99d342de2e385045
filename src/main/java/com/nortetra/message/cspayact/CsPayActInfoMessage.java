/*
 * Fetches pay activity info. Decode sends type and gameId. Encode replaces type with the reply's
 * int before reading the string that getStr returns unparsed. gameId has a setter but no getter.
 */
package com.nortetra.message.cspayact;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 充值活动信息
 */
public class CsPayActInfoMessage extends AbstractMessage {
	private int type;
	private int gameId;
	private String str;

	public CsPayActInfoMessage() {
		super(153);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("type", type);
		map.put("gameId", gameId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.type = in.getInt();
		this.str = in.getString();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getStr() {
		return str;
	}
}

/*
 * Requests the login gold for one user. decode puts userId into the request map, and encode reads
 * the reply as an int gold followed by the golds string, in that order.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 领取登录金币: today's gold (0 = taken) and the gold of each day in a row
 */
public class LoginTimeMessage extends AbstractMessage {
	private int userId;
	private int gold;
	private String golds;

	public LoginTimeMessage() {
		super(161);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.gold = in.getInt();
		this.golds = in.getString();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getGold() {
		return gold;
	}

	public String getGolds() {
		return golds;
	}
}

/*
 * Carries a logout request's user id: setUserId stores it, decode copies it into the parameter
 * map, and encode reads nothing from the reply.
 */
package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 退出
 */
public class LoginOutMessage extends AbstractMessage {
	private int userId;

	public LoginOutMessage() {
		super(15);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
	}

	@Override
	public void encode(IoBuffer in) {
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

/*
 * Sends the user id and device mac under id 3 and reads one int from the reply into state. state
 * stays 0 until a reply arrives, so an unanswered instance looks like the 0 case.
 */
package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 心跳: state 1 online, 0 the server no longer holds the session (掉线)
 */
public class HeartbeatMessage extends AbstractMessage {
	private int userId;
	private String mac;
	private int state;

	public HeartbeatMessage() {
		super(3);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("mac", mac);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getState() {
		return state;
	}
}

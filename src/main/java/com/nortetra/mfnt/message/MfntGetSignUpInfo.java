/*
 * Asks whether a user is signed up for the cup: decode sends only userId, and encode reads state
 * then signType from the reply.
 */
package com.nortetra.mfnt.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 杯赛报名信息: state 1 signed up, 0 not
 */
public class MfntGetSignUpInfo extends AbstractMessage {
	private int userId;
	private int state;
	private int signType;

	public MfntGetSignUpInfo() {
		super(119);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
	}

	@Override
	public void encode(IoBuffer in) {
		// Order is fixed: state first, then signType; both are 0 before encode runs.
		this.state = in.getInt();
		this.signType = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getState() {
		return state;
	}

	public int getSignType() {
		return signType;
	}
}

/*
 * Signs a user up for a cup with a chosen signType; decode puts userId and signType into the
 * parameter map, and encode reads state and signType back.
 */
package com.nortetra.mfnt.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 杯赛报名: state 1 signed up, 0 already signed up (signType is the one held)
 */
public class MfntSignUpMessage extends AbstractMessage {
	private int userId;
	private int signType;
	private int state;

	public MfntSignUpMessage() {
		super(118);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("signType", signType);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		// Overwrites the requested signType with the reply's value, so after encode getSignType
		// returns the value that was read.
		this.signType = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getSignType() {
		return signType;
	}

	public void setSignType(int signType) {
		this.signType = signType;
	}

	public int getState() {
		return state;
	}
}

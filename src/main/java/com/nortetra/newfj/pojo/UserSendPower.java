/*
 * One power-gift record. init reads three ints in order, sender id, receiver id and power amount;
 * with no setters, init is the only way to fill it.
 */
package com.nortetra.newfj.pojo;

import com.nortetra.io.IoBuffer;

/**
 * 赠送体力记录: from userId, to otherId, power
 */
public class UserSendPower {
	private int userId;
	private int otherId;
	private int power;

	public void init(IoBuffer in) {
		this.userId = in.getInt();
		this.otherId = in.getInt();
		this.power = in.getInt();
	}

	public int getUserId() {
		return userId;
	}

	public int getOtherId() {
		return otherId;
	}

	public int getPower() {
		return power;
	}
}

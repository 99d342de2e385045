/*
 * One gold-gift record. init reads three ints in order, sender id, receiver id and amount, and the
 * getters only return them.
 */
package com.nortetra.newfj.pojo;

import com.nortetra.io.IoBuffer;

/**
 * 赠送金币记录: from userId, to otherId, gold
 */
public class UserSendGold {
	private int userId;
	private int otherId;
	private int gold;

	public void init(IoBuffer in) {
		this.userId = in.getInt();
		this.otherId = in.getInt();
		this.gold = in.getInt();
	}

	public int getUserId() {
		return userId;
	}

	public int getOtherId() {
		return otherId;
	}

	public int getGold() {
		return gold;
	}
}

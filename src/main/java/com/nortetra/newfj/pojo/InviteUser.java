/*
 * One invited user read from a buffer: init takes an int id and then a string nickname, in that
 * order.
 */
package com.nortetra.newfj.pojo;

import com.nortetra.io.IoBuffer;

/**
 * 已邀请的用户: userId, nickName
 */
public class InviteUser {
	private int userId;
	private String nickName;

	public void init(IoBuffer in) {
		this.userId = in.getInt();
		this.nickName = in.getString();
	}

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}
}

/*
 * Requests one user's details by id; encode reads a state int and then reads a User only when that
 * state is 1.
 */
package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.User;

import java.util.Map;

/**
 * 用户详细信息: state 1 found (the user follows), 0 none
 */
public class UserDetailMessage extends AbstractMessage {
	private int userId;
	private int state;
	private User user;

	public UserDetailMessage() {
		super(49);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		// Any other state leaves user null and reads nothing more from the buffer, so getUser can
		// return null.
		if (state == 1) {
			user = new User();
			user.initialize(in);
		}
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getState() {
		return state;
	}

	public User getUser() {
		return user;
	}
}

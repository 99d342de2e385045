/*
 * Looks up a user by id. Decode sends only friendId. Encode reads state and, only when it equals
 * 1, a User filled by User.initialize from the remaining bytes.
 */
package com.nortetra.message.friend;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.User;

import java.util.Map;

/**
 * 查找好友: state 1 found (the user follows), 0 none
 */
public class FindFriendMessage extends AbstractMessage {
	private int friendId;
	private int state;
	private User user;

	public FindFriendMessage() {
		super(11);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("friendId", friendId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		if (state == 1) {
			user = new User();
			user.initialize(in);
		}
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public int getState() {
		return state;
	}

	/**
	 * Returns null until an encode reads state 1; a later reply with another state does not clear
	 * it.
	 */
	public User getUser() {
		return user;
	}
}

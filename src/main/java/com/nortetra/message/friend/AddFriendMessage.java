/*
 * Sends a friend request. Decode writes userId and friendId. Encode reads state and then friendId,
 * so getFriendId afterwards returns the id echoed in the reply rather than the one that was set.
 */
package com.nortetra.message.friend;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 请求加好友: state 1 request sent, 2 already friends, 0 no such user
 */
public class AddFriendMessage extends AbstractMessage {
	private int userId;
	private int friendId;
	private int state;

	public AddFriendMessage() {
		super(8);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("friendId", friendId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		this.friendId = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public int getState() {
		return state;
	}
}

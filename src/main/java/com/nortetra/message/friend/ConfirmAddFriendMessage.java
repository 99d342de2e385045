/*
 * Answers a friend request. Decode puts friendId, userId and isAgree into the map, with isAgree
 * autoboxed to a Byte. Encode reads state and then friendId from the reply, replacing the friendId
 * set for the request. userId and isAgree have no getters.
 */
package com.nortetra.message.friend;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 确认加好友: state 1 now friends, 0 refused, -1 no such request
 */
public class ConfirmAddFriendMessage extends AbstractMessage {
	private int friendId;
	private int userId;
	private byte isAgree;
	private int state;

	public ConfirmAddFriendMessage() {
		super(10);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("friendId", friendId);
		map.put("userId", userId);
		map.put("isAgree", isAgree);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		this.friendId = in.getInt();
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setIsAgree(byte isAgree) {
		this.isAgree = isAgree;
	}

	public int getState() {
		return state;
	}
}

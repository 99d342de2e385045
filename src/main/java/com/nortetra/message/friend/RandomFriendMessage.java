/*
 * Asks for suggested users. Decode sends userId and type. Encode reads the reply's type,
 * overwriting the requested one, and then a count and that many User records appended to friends.
 */
package com.nortetra.message.friend;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 随机好友 (type 0) / 同城好友 (type 1)
 */
public class RandomFriendMessage extends AbstractMessage {
	private int userId;
	private int type;
	private List<User> friends = new ArrayList<User>();

	public RandomFriendMessage() {
		super(40);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("type", type);
	}

	@Override
	public void encode(IoBuffer in) {
		this.type = in.getInt();
		// A count of zero or less leaves friends unchanged. Rows accumulate across repeated encode
		// calls because the list is never cleared.
		int friendsSize = in.getInt();
		for (int i = 0; i < friendsSize; i++) {
			User u = new User();
			u.initialize(in);
			friends.add(u);
		}
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<User> getFriends() {
		return friends;
	}
}

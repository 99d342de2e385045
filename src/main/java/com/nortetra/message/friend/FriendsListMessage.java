/*
 * Fetches the friend list. Decode sends userId, and encode marks reply true before reading a count
 * and that many User records appended to friends.
 */
package com.nortetra.message.friend;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 好友列表
 */
public class FriendsListMessage extends AbstractMessage {
	private int userId;
	private List<User> friends = new ArrayList<User>();
	/**
	 * Shows whether encode has run, since an empty friends list alone cannot tell an empty reply
	 * apart from no reply yet.
	 */
	private boolean reply = false;

	public FriendsListMessage() {
		super(7);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.reply = true;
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

	public boolean isReply() {
		return reply;
	}

	public List<User> getFriends() {
		return friends;
	}
}

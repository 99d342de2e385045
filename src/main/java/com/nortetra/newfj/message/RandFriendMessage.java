/*
 * Asks for random users for a player. The four setters fill the values that decode writes into the
 * request map, and encode reads an int count and then that many User records from the reply.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 随机好友 (not yet friends)
 */
public class RandFriendMessage extends AbstractMessage {
	private int userId;
	private int gameId;
	private int channelId;
	private int matchType;
	/**
	 * The list starts empty and only grows, so calling encode twice on the same message appends a
	 * second batch.
	 */
	private List<User> users = new ArrayList<User>();

	public RandFriendMessage() {
		super(130);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("gameId", gameId);
		map.put("channelId", channelId);
		map.put("matchType", matchType);
	}

	@Override
	public void encode(IoBuffer in) {
		int usersSize = in.getInt();
		for (int i = 0; i < usersSize; i++) {
			User u = new User();
			// Each User reads its own fields from the shared buffer, so the records must be read
			// strictly one after another.
			u.initialize(in);
			users.add(u);
		}
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	public List<User> getUsers() {
		return users;
	}
}

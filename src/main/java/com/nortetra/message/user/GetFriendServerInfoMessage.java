/*
 * Requests friends' saved info for a user and game under id 120. The reply is read as a count of
 * pairs, each an int key then a string, into a map that keeps reply order.
 */
package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 好友存档: friend id to the friend's userInfo
 */
public class GetFriendServerInfoMessage extends AbstractMessage {
	private int userId;
	private int gameId;
	private Map<Integer,String> infos = new LinkedHashMap<Integer,String>();

	public GetFriendServerInfoMessage() {
		super(120);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("gameId", gameId);
	}

	@Override
	public void encode(IoBuffer in) {
		int infosSize = in.getInt();
		for (int i = 0; i < infosSize; i++) {
			// The key is read first so that the int is consumed before the string. A repeated key
			// keeps its first position in the LinkedHashMap but takes the later string.
			int key = in.getInt();
			infos.put(key, in.getString());
		}
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public Map<Integer,String> getInfos() {
		return infos;
	}
}

/*
 * Moves a user's saved game data in both directions: the setters fill userId, gameId and four info
 * strings, which decode copies into the parameter map, and encode overwrites userId and the four
 * strings from the reply. gameId is only sent and is never read back.
 */
package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 云存档: read (no data sent) or write; the reply is the stored data
 */
public class UserServerInfoMessage extends AbstractMessage {
	private int userId;
	private int gameId;
	private String userInfo;
	private String propsInfo;
	private String checkpointInfo;
	private String expandInfo;

	public UserServerInfoMessage() {
		super(110);
	}

	@Override
	public void decode(Map<String, Object> map) {
		// All six entries are put even when unset, so info strings that were never set are passed
		// to put as null.
		map.put("userId", userId);
		map.put("gameId", gameId);
		map.put("userInfo", userInfo);
		map.put("propsInfo", propsInfo);
		map.put("checkpointInfo", checkpointInfo);
		map.put("expandInfo", expandInfo);
	}

	@Override
	public void encode(IoBuffer in) {
		// Reads in fixed order: the user id, then userInfo, propsInfo, checkpointInfo and
		// expandInfo, replacing any values that were set for the request.
		this.userId = in.getInt();
		this.userInfo = in.getString();
		this.propsInfo = in.getString();
		this.checkpointInfo = in.getString();
		this.expandInfo = in.getString();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public String getPropsInfo() {
		return propsInfo;
	}

	public void setPropsInfo(String propsInfo) {
		this.propsInfo = propsInfo;
	}

	public String getCheckpointInfo() {
		return checkpointInfo;
	}

	public void setCheckpointInfo(String checkpointInfo) {
		this.checkpointInfo = checkpointInfo;
	}

	public String getExpandInfo() {
		return expandInfo;
	}

	public void setExpandInfo(String expandInfo) {
		this.expandInfo = expandInfo;
	}
}

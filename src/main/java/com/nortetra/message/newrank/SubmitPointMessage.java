/*
 * Sends a user's point for a channel, game and match type, plus a userType, under id 112. All six
 * fields go into the form map, and the reply buffer is not read.
 */
package com.nortetra.message.newrank;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 新排行榜提交分数 (no callback: the board is read with GetRankingMessage)
 */
public class SubmitPointMessage extends AbstractMessage {
	private int userId;
	private int channleId;
	private int gameId;
	private int matchType;
	private int point;
	private int userType;

	public SubmitPointMessage() {
		super(112);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("channleId", channleId);
		map.put("gameId", gameId);
		map.put("matchType", matchType);
		map.put("point", point);
		map.put("userType", userType);
	}

	/**
	 * Leaves the buffer untouched, so any reply bytes are ignored and no field changes after
	 * sending.
	 */
	@Override
	public void encode(IoBuffer in) {
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setChannleId(int channleId) {
		this.channleId = channleId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}

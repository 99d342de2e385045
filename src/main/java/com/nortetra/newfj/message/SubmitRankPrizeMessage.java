/*
 * Claims a ranking prize. userId, gameId, channelId and matchType are set before sending and go
 * into the request map through decode; encode reads two ints from the reply.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 领取排行奖励: state 1 granted, 0 taken, -1 none
 */
public class SubmitRankPrizeMessage extends AbstractMessage {
	private int userId;
	private int gameId;
	private int channelId;
	private int matchType;
	private int state;
	private int prize;

	public SubmitRankPrizeMessage() {
		super(128);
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
		// The read order must match the reply: state first, then prize.
		this.state = in.getInt();
		this.prize = in.getInt();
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

	public int getState() {
		return state;
	}

	public int getPrize() {
		return prize;
	}
}

/*
 * Queries a player's ranking prize: the setters fill userId, gameId, channleId and matchType for
 * decode to put into the parameter map, and encode reads the reply.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 排行奖励查询: state 1 can be taken, 0 taken, -1 none
 */
public class GetRankPrizeMessage extends AbstractMessage {
	private int userId;
	private int gameId;
	private int channleId;
	private int matchType;
	private int state;
	private int rank;
	private int prize;

	public GetRankPrizeMessage() {
		super(127);
	}

	@Override
	public void decode(Map<String, Object> map) {
		// Keys match the field names, including the spelling channleId.
		map.put("userId", userId);
		map.put("gameId", gameId);
		map.put("channleId", channleId);
		map.put("matchType", matchType);
	}

	@Override
	public void encode(IoBuffer in) {
		// Three ints in fixed order, state, rank, then prize; they are read into fields that are
		// never sent, and all are 0 before encode runs.
		this.state = in.getInt();
		this.rank = in.getInt();
		this.prize = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setChannleId(int channleId) {
		this.channleId = channleId;
	}

	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	public int getState() {
		return state;
	}

	public int getRank() {
		return rank;
	}

	public int getPrize() {
		return prize;
	}
}

/*
 * Requests a friend ranking for a user, channel, game and match type under id 114. The reply is
 * read as a count followed by that many PvpUserRankPoint rows, each filled by its own init from
 * the same buffer.
 */
package com.nortetra.message.newrank;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.PvpUserRankPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 好友排行榜 (friends and the player)
 */
public class GetFriendRankListMessage extends AbstractMessage {
	private int userId;
	private int channleId;
	private int gameId;
	private int matchType;
	private List<PvpUserRankPoint> ranks = new ArrayList<PvpUserRankPoint>();

	public GetFriendRankListMessage() {
		super(114);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("channleId", channleId);
		map.put("gameId", gameId);
		map.put("matchType", matchType);
	}

	@Override
	public void encode(IoBuffer in) {
		// Rows are read strictly in order, so each init must consume exactly its own row's bytes
		// or every later row shifts. A count of zero or less leaves ranks empty.
		int ranksSize = in.getInt();
		for (int i = 0; i < ranksSize; i++) {
			PvpUserRankPoint row = new PvpUserRankPoint();
			row.init(in);
			ranks.add(row);
		}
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

	public List<PvpUserRankPoint> getRanks() {
		return ranks;
	}
}

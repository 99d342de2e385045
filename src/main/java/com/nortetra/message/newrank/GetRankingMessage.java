/*
 * Requests the ranking for a user in a channel, game and match type under id 113. The reply holds
 * a count-prefixed list of PvpUserRankPoint rows followed by the caller's own rank and point.
 */
package com.nortetra.message.newrank;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.PvpUserRankPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新排行榜, then the player's rank (0 = none) and point
 */
public class GetRankingMessage extends AbstractMessage {
	private int userId;
	private int channleId;
	private int gameId;
	private int matchType;
	private List<PvpUserRankPoint> ranks = new ArrayList<PvpUserRankPoint>();
	private int myRank;
	private int myPoint;

	public GetRankingMessage() {
		super(113);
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
		// A count of zero or less reads no rows. The two trailing ints are still read straight
		// after the count in that case.
		int ranksSize = in.getInt();
		for (int i = 0; i < ranksSize; i++) {
			PvpUserRankPoint row = new PvpUserRankPoint();
			row.init(in);
			ranks.add(row);
		}
		// These two ints follow the last row, so they are only read correctly when each init
		// consumes exactly its own row. For example, with a count of 2 they are read after both
		// rows.
		this.myRank = in.getInt();
		this.myPoint = in.getInt();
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

	public int getMyRank() {
		return myRank;
	}

	public int getMyPoint() {
		return myPoint;
	}
}

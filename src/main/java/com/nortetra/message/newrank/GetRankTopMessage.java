/*
 * Asks for the top rankNum entries of a channel, game and match type under id 123. The reply is a
 * count followed by that many PvpUserRankPoint rows, which are appended to ranks.
 */
package com.nortetra.message.newrank;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.PvpUserRankPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 排行榜前N名
 */
public class GetRankTopMessage extends AbstractMessage {
	private int channelId;
	private int gameId;
	private int matchType;
	private int rankNum;
	private List<PvpUserRankPoint> ranks = new ArrayList<PvpUserRankPoint>();

	public GetRankTopMessage() {
		super(123);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("channelId", channelId);
		map.put("gameId", gameId);
		map.put("matchType", matchType);
		map.put("rankNum", rankNum);
	}

	@Override
	public void encode(IoBuffer in) {
		// The count read from the reply bounds this loop, not rankNum. Because ranks is never
		// cleared, reusing one instance accumulates rows across replies.
		int ranksSize = in.getInt();
		for (int i = 0; i < ranksSize; i++) {
			PvpUserRankPoint row = new PvpUserRankPoint();
			row.init(in);
			ranks.add(row);
		}
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	public void setRankNum(int rankNum) {
		this.rankNum = rankNum;
	}

	public List<PvpUserRankPoint> getRanks() {
		return ranks;
	}
}

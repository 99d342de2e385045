/*
 * Requests a ranking for a game, scene, user and version under id 14. The reply is a count, then
 * that many PvpUserRankPoint rows, then one int for the user's own rank.
 */
package com.nortetra.message.ranking;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.PvpUserRankPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 排行榜 of the scene, then the player's own rank (0 = none)
 */
public class ShowRankingMessage extends AbstractMessage {
	private int gameId;
	private int sceneId;
	private int userId;
	private String version;
	private List<PvpUserRankPoint> ranks = new ArrayList<PvpUserRankPoint>();
	private int myRank;

	public ShowRankingMessage() {
		super(14);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("gameId", gameId);
		map.put("sceneId", sceneId);
		map.put("userId", userId);
		map.put("version", version);
	}

	@Override
	public void encode(IoBuffer in) {
		// A count of zero or less reads no rows, but myRank is still read next, so the reply must
		// carry it either way.
		int ranksSize = in.getInt();
		for (int i = 0; i < ranksSize; i++) {
			PvpUserRankPoint row = new PvpUserRankPoint();
			row.init(in);
			ranks.add(row);
		}
		// This int is read after the last row, so it depends on each init consuming exactly its
		// own row.
		this.myRank = in.getInt();
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<PvpUserRankPoint> getRanks() {
		return ranks;
	}

	public int getMyRank() {
		return myRank;
	}
}

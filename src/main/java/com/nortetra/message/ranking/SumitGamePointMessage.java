/*
 * Submits a user's point and three extra values, b1 to b3, for a game and scene under id 13. The
 * reply is then read as two ints, rank first and point second.
 */
package com.nortetra.message.ranking;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 提交分数 (point, or the CS stats b1..b3): the reply gives the rank and the best point of the scene
 */
public class SumitGamePointMessage extends AbstractMessage {
	private int userId;
	private int gameId;
	private int sceneId;
	private int point;
	private int b1;
	private int b2;
	private int b3;
	private int rank;

	public SumitGamePointMessage() {
		super(13);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("gameId", gameId);
		map.put("sceneId", sceneId);
		map.put("point", point);
		map.put("b1", b1);
		map.put("b2", b2);
		map.put("b3", b3);
	}

	@Override
	public void encode(IoBuffer in) {
		this.rank = in.getInt();
		// The reply's point overwrites the submitted one, so getPoint returns the server's value
		// once a reply is read. For example, submitting 80 and getting back 120 makes getPoint
		// return 120.
		this.point = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setB1(int b1) {
		this.b1 = b1;
	}

	public void setB2(int b2) {
		this.b2 = b2;
	}

	public void setB3(int b3) {
		this.b3 = b3;
	}

	public int getRank() {
		return rank;
	}
}

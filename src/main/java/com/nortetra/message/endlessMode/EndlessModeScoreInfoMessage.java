/*
 * Holds a user's score figures, rank, score_day, score_week, userId and type, mirrored between the
 * outgoing map in decode and an IoBuffer in encode. Both methods walk the fields in the same
 * order, and the map keys repeat the field names, so renaming a key affects only the map side.
 */
package com.nortetra.message.endlessMode;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 请求用户积分相关消息消息
 *
 */
public class EndlessModeScoreInfoMessage extends AbstractMessage {
	private int rank;
	private int score_day;
	private int score_week;
	private int userId;
	private int type;
	
	public EndlessModeScoreInfoMessage() {
		super(136);
	}
	
	@Override
	public void decode(Map<String, Object> pk) {
		pk.put("rank", rank);
		pk.put("score_day", score_day);
		pk.put("score_week", score_week);
		pk.put("userId", userId);
		pk.put("type", type);
	}

	@Override
	public void encode(IoBuffer in) {
		// Reads five ints in sequence, starting with rank and ending with type.
		this.rank = in.getInt();
		this.score_day = in.getInt();
		this.score_week = in.getInt();
		this.userId = in.getInt();
		this.type = in.getInt();
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getScore_day() {
		return score_day;
	}

	public void setScore_day(int score_day) {
		this.score_day = score_day;
	}

	public int getScore_week() {
		return score_week;
	}

	public void setScore_week(int score_week) {
		this.score_week = score_week;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

/*
 * Requests a player's cup points and rank: the four setters fill userId, channleId, matchType and
 * type, which decode puts into the parameter map under those names.
 */
package com.nortetra.mfnt.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 杯赛积分 and rank (0 = none)
 */
public class MfntGetPoint extends AbstractMessage {
	private int userId;
	private int channleId;
	private int matchType;
	private int type;
	private int point;
	private int rank;

	public MfntGetPoint() {
		super(117);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		// Key names equal the field names, including the spelling channleId.
		map.put("channleId", channleId);
		map.put("matchType", matchType);
		map.put("type", type);
	}

	@Override
	public void encode(IoBuffer in) {
		// Reads point then rank as two ints; both stay 0 until encode has run.
		this.point = in.getInt();
		this.rank = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setChannleId(int channleId) {
		this.channleId = channleId;
	}

	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPoint() {
		return point;
	}

	public int getRank() {
		return rank;
	}
}

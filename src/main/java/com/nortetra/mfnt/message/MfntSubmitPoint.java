/*
 * Submits a cup score: six setters fill userId, channleId, type, matchType, distance and bossId,
 * decode copies them into the parameter map, and encode reads the reply's state and point.
 */
package com.nortetra.mfnt.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 杯赛提交分数: the reply gives the best point
 */
public class MfntSubmitPoint extends AbstractMessage {
	private int userId;
	private int channleId;
	private int type;
	private int matchType;
	private int distance;
	private String bossId;
	private int state;
	private int point;

	public MfntSubmitPoint() {
		super(115);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("channleId", channleId);
		map.put("type", type);
		map.put("matchType", matchType);
		map.put("distance", distance);
		// bossId is the only string sent; if it was never set it is put as null.
		map.put("bossId", bossId);
	}

	@Override
	public void encode(IoBuffer in) {
		// Reads two ints in order, state then point, into fields that are not part of the request.
		this.state = in.getInt();
		this.point = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setChannleId(int channleId) {
		this.channleId = channleId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setBossId(String bossId) {
		this.bossId = bossId;
	}

	public int getState() {
		return state;
	}

	public int getPoint() {
		return point;
	}
}

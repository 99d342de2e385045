/*
 * Requests a player's own corps battle rank. Decode sends userId and type. Encode reads userId,
 * type, rank, point and then name, so the request fields end up holding the reply's echo. rank,
 * point and name have only getters and stay at their defaults until encode runs.
 */
package com.nortetra.message.cspvp;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 兵团战个人排名 (rank 0 = none)
 */
public class CsPvpRankInfoMessage extends AbstractMessage {
	private int userId;
	private int type;
	private int rank;
	private int point;
	private String name;

	public CsPvpRankInfoMessage() {
		super(142);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("type", type);
	}

	@Override
	public void encode(IoBuffer in) {
		this.userId = in.getInt();
		this.type = in.getInt();
		this.rank = in.getInt();
		this.point = in.getInt();
		this.name = in.getString();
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

	public int getRank() {
		return rank;
	}

	public int getPoint() {
		return point;
	}

	public String getName() {
		return name;
	}
}

/*
 * One row of a ranking list. init reads userId, name, rank and point from the buffer in that fixed
 * order, so it must be called exactly where the row starts.
 */
package com.nortetra.pojo;

import com.nortetra.io.IoBuffer;

/**
 * 兵团战排行一行: userId, name, rank, point
 */
public class CsPvpRank {
	private int userId;
	private String name;
	private int rank;
	private int point;

	public void init(IoBuffer in) {
		this.userId = in.getInt();
		this.name = in.getString();
		this.rank = in.getInt();
		this.point = in.getInt();
	}

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public int getRank() {
		return rank;
	}

	public int getPoint() {
		return point;
	}
}

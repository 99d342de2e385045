/*
 * One ranking row. init reads an int id, a string nickname and then two ints, rank and point; this
 * layout matches CsPvpRank field for field.
 */
package com.nortetra.pojo;

import com.nortetra.io.IoBuffer;

/**
 * 排行榜一行: userId, nickName, rank, point
 */
public class PvpUserRankPoint {
	private int userId;
	private String nickName;
	private int rank;
	private int point;

	public void init(IoBuffer in) {
		this.userId = in.getInt();
		this.nickName = in.getString();
		this.rank = in.getInt();
		this.point = in.getInt();
	}

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public int getRank() {
		return rank;
	}

	public int getPoint() {
		return point;
	}
}

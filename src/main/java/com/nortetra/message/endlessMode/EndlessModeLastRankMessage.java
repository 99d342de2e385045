/*
 * Carries userId, lastRank and type in both directions: into the outgoing map via decode and out
 * of an IoBuffer via encode.
 */
package com.nortetra.message.endlessMode;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 查看上周排名消息
 *
 */
public class EndlessModeLastRankMessage extends AbstractMessage {
	private int userId;
	private int lastRank;
	private int type;
	
	public EndlessModeLastRankMessage() {
		super(144);
	}
	
	@Override
	public void decode(Map<String, Object> pk) {
		pk.put("userId", userId);
		pk.put("lastRank", lastRank);
		pk.put("type", type);
	}

	@Override
	public void encode(IoBuffer in) {
		// Three ints in the order userId, lastRank, type; the map keys in decode reuse the field
		// names.
		this.userId = in.getInt();
		this.lastRank = in.getInt();
		this.type = in.getInt();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getLastRank() {
		return lastRank;
	}

	public void setLastRank(int lastRank) {
		this.lastRank = lastRank;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

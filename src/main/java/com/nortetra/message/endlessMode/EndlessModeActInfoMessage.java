/*
 * Holds endless-mode activity details, a gameId and an award string, copying both into the
 * outgoing map in decode and reading them from an IoBuffer in encode, int first and then string.
 */
package com.nortetra.message.endlessMode;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 无尽模式活动公告
 *
 */
public class EndlessModeActInfoMessage extends AbstractMessage {
	private int gameId;
	private String award;
	
	public EndlessModeActInfoMessage() {
		super(137);
	}
	
	@Override
	public void decode(Map<String, Object> pk) {
		pk.put("gameId", gameId);
		pk.put("award", award);
	}

	@Override
	public void encode(IoBuffer in) {
		this.gameId = in.getInt();
		this.award = in.getString();
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

}

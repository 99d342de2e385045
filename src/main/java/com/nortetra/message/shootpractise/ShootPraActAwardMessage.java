/*
 * Carries one request/response pair. decode puts the set gameId into the outgoing values map, and
 * encode reads a single string from the buffer into award.
 */
package com.nortetra.message.shootpractise;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 领取活动奖励1
 */
public class ShootPraActAwardMessage extends AbstractMessage{

	
	private int gameId;//活动ID
	private String award;//奖品url
	
	public ShootPraActAwardMessage(){
		super(148);
	}
	
	@Override
	public void decode(Map<String, Object> values) {
		values.put("gameId", gameId);
	}

	@Override
	public void encode(IoBuffer ib) {
		// Only award is read here, so gameId keeps whatever setGameId stored.
		award = ib.getString();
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

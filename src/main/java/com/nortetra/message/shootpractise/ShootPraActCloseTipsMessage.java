/*
 * Has the same shape as the award message but passes a different constructor number. decode sends
 * gameId as the only value, and encode reads one string from the buffer into tips.
 */
package com.nortetra.message.shootpractise;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 领取活动奖励2
 */
public class ShootPraActCloseTipsMessage extends AbstractMessage{

	private int gameId;//活动ID
	
	private String tips;//弹框提示
	
	public ShootPraActCloseTipsMessage(){
		super(147);
	}
	
	@Override
	public void decode(Map<String, Object> values) {
		values.put("gameId", gameId);
	}

	@Override
	public void encode(IoBuffer ib) {
		// tips is the only field filled from the buffer.
		tips = ib.getString();
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

}

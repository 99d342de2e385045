/*
 * Claims a corps battle reward. Decode sends userId, type and gameId. Encode reads four ints in
 * the order type, userId, state, gameId, overwriting the three request fields with the reply's
 * values. That read order is fixed by the reply layout, not by the field order, so encode must
 * change whenever the reply does.
 */
package com.nortetra.message.cspvp;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 兵团战领奖: state 1 granted, 0 already
 */
public class CsPvpGetRewardMessage extends AbstractMessage {
	private int userId;
	private int type;
	private int gameId;
	private int state;

	public CsPvpGetRewardMessage() {
		super(141);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("type", type);
		map.put("gameId", gameId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.type = in.getInt();
		this.userId = in.getInt();
		this.state = in.getInt();
		this.gameId = in.getInt();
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

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getState() {
		return state;
	}
}

/*
 * Queries a recharge activity for a game and channel: decode puts gameId and channelId into the
 * parameter map, and encode reads the reply.
 */
package com.nortetra.message.zdzl;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 充值活动信息: state 1 open
 */
public class ZdzlChargeActInfoMessage extends AbstractMessage {
	private int gameId;
	private int channelId;
	private int state;

	public ZdzlChargeActInfoMessage() {
		super(166);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("gameId", gameId);
		map.put("channelId", channelId);
	}

	@Override
	public void encode(IoBuffer in) {
		// The reply starts with gameId and channelId, and these reads overwrite the request values
		// before state is read.
		this.gameId = in.getInt();
		this.channelId = in.getInt();
		this.state = in.getInt();
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getState() {
		return state;
	}
}

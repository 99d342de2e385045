/*
 * Sends a game id under id 146 and reads back a single int into state. state stays 0 until a reply
 * has been read, which reads the same as the not-open case.
 */
package com.nortetra.message.shootpractise;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 打靶活动状态: 1 open
 */
public class ShootPraActStateMessage extends AbstractMessage {
	private int gameId;
	private int state;

	public ShootPraActStateMessage() {
		super(146);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("gameId", gameId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getState() {
		return state;
	}
}

/*
 * Carries one share request and its reply. Setters fill mac, channel and gameId, and decode copies
 * those three into the caller's map. Encode reads the reply as state and then count, in that
 * order, into fields that only the two getters expose.
 */
package com.nortetra.message.activity;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 分享: state 1 first share today, 0 again; count of shares
 */
public class GameActivityShareMessage extends AbstractMessage {
	private String mac;
	private String channel;
	private int gameId;
	private int state;
	private int count;

	public GameActivityShareMessage() {
		super(126);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("channel", channel);
		map.put("gameId", gameId);
	}

	@Override
	public void encode(IoBuffer in) {
		// Both reply values are plain ints read back to back, so swapping these two reads would
		// silently swap state and count.
		this.state = in.getInt();
		this.count = in.getInt();
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getState() {
		return state;
	}

	public int getCount() {
		return count;
	}
}

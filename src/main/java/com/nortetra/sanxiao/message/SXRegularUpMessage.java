/*
 * Sends the periodic sync of a player's values. Eight setters fill what decode puts into the
 * request map, and encode reads a single int state from the reply.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 三消定时同步
 */
public class SXRegularUpMessage extends AbstractMessage {
	private String mac;
	private int gameId;
	private String gameVersion;
	private String channel;
	private int physical;
	private int gold;
	/**
	 * The array is held by reference as given to setProp, so later changes to the caller's array
	 * show up in the next decode.
	 */
	private int[] prop;
	private int pebbel;
	private int state;

	public SXRegularUpMessage() {
		super(101);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("gameId", gameId);
		map.put("gameVersion", gameVersion);
		map.put("channel", channel);
		map.put("physical", physical);
		map.put("gold", gold);
		// The prop array goes into the map as its Arrays.toString text; for example, {1, 2}
		// becomes "[1, 2]" and a null array becomes "null".
		map.put("prop", java.util.Arrays.toString(prop));
		map.put("pebbel", pebbel);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPhysical(int physical) {
		this.physical = physical;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setProp(int[] prop) {
		this.prop = prop;
	}

	public void setPebbel(int pebbel) {
		this.pebbel = pebbel;
	}

	public int getState() {
		return state;
	}
}

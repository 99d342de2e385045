/*
 * Submits per-level star counts. decode writes mac, gameId, gameVersion, channel and the stars
 * array as text, and encode reads two ints, state and then starSum.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 三消关卡星数
 */
public class SXSmitImpInfoMessage extends AbstractMessage {
	private String mac;
	private int gameId;
	private String gameVersion;
	private String channel;
	private int[] stars;
	private int state;
	private int starSum;

	public SXSmitImpInfoMessage() {
		super(102);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("gameId", gameId);
		map.put("gameVersion", gameVersion);
		map.put("channel", channel);
		// The array is sent as Arrays.toString text, so stars {3, 2, 0} become "[3, 2, 0]"; it is
		// kept by reference from setStars.
		map.put("stars", java.util.Arrays.toString(stars));
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		this.starSum = in.getInt();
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

	public void setStars(int[] stars) {
		this.stars = stars;
	}

	public int getState() {
		return state;
	}

	public int getStarSum() {
		return starSum;
	}
}

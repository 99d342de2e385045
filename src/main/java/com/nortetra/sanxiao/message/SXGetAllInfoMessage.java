/*
 * Requests all match-three info for a device. decode writes mac, gameId, gameVersion and channel
 * into the request map, and encode reads the reply as physical, gold, prop, pebbel and stars.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 三消全部信息 (prop and stars as the lists sent)
 */
public class SXGetAllInfoMessage extends AbstractMessage {
	private String mac;
	private int gameId;
	private String gameVersion;
	private String channel;
	private int physical;
	private int gold;
	private String prop;
	private int pebbel;
	private String stars;

	public SXGetAllInfoMessage() {
		super(103);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("gameId", gameId);
		map.put("gameVersion", gameVersion);
		map.put("channel", channel);
	}

	@Override
	public void encode(IoBuffer in) {
		// Fields are read in wire order: int, int, string, int, string. prop and stars stay as the
		// strings received and are not split here.
		this.physical = in.getInt();
		this.gold = in.getInt();
		this.prop = in.getString();
		this.pebbel = in.getInt();
		this.stars = in.getString();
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

	public int getPhysical() {
		return physical;
	}

	public int getGold() {
		return gold;
	}

	public String getProp() {
		return prop;
	}

	public int getPebbel() {
		return pebbel;
	}

	public String getStars() {
		return stars;
	}
}

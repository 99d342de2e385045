/*
 * Requests pushed ad content for one device and game. Decode writes gameId, mac, type and channel
 * into the map. Encode then overwrites type with the reply's value before reading adId and
 * content. So after encode, getType returns the server's type, not the one set for the request.
 */
package com.nortetra.message.ad;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 推送广告: type 1 goes to the notification callback, any other to the in-game one
 */
public class PushAdMessage extends AbstractMessage {
	private int gameId;
	private String mac;
	private int type;
	private int channel;
	private int adId;
	private String content;

	public PushAdMessage() {
		super(37);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("gameId", gameId);
		map.put("mac", mac);
		map.put("type", type);
		map.put("channel", channel);
	}

	@Override
	public void encode(IoBuffer in) {
		this.type = in.getInt();
		this.adId = in.getInt();
		this.content = in.getString();
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getAdId() {
		return adId;
	}

	public String getContent() {
		return content;
	}
}

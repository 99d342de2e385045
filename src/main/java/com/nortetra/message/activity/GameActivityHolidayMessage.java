/*
 * Message 65 asks for holiday activities, sending mac, channel, an int game id and the game
 * version; encode reads the reply as an int count and then that many strings into the activitys
 * list.
 */
package com.nortetra.message.activity;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 节日活动列表
 */
public class GameActivityHolidayMessage extends AbstractMessage {
	private String mac;
	private String channel;
	private int gameId;
	private String gameVersion;
	private List<String> activitys = new ArrayList<String>();

	public GameActivityHolidayMessage() {
		super(65);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("channel", channel);
		// Here gameId is an int, unlike the string gameId of ActivityMessage, and it is sent as 0
		// when setGameId was never called.
		map.put("gameId", gameId);
		map.put("gameVersion", gameVersion);
	}

	@Override
	public void encode(IoBuffer in) {
		int activitysSize = in.getInt();
		for (int i = 0; i < activitysSize; i++) {
			activitys.add(in.getString());
		}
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

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public List<String> getActivitys() {
		return activitys;
	}
}

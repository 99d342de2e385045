/*
 * Message 109 asks for the activity list: decode fills the request with mac, channel, game id and
 * game version strings, and encode reads the reply as a count followed by that many strings.
 */
package com.nortetra.activity.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 活动列表 (新)
 */
public class ActivityMessage extends AbstractMessage {
	private String mac;
	private String channelId;
	private String gameId;
	private String gameVersion;
	private List<String> activitys = new ArrayList<String>();

	public ActivityMessage() {
		super(109);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("channelId", channelId);
		map.put("gameId", gameId);
		map.put("gameVersion", gameVersion);
	}

	@Override
	public void encode(IoBuffer in) {
		// The count comes first; a count of zero or less leaves the list empty, and each encode
		// call appends to the same list.
		int activitysSize = in.getInt();
		for (int i = 0; i < activitysSize; i++) {
			activitys.add(in.getString());
		}
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public List<String> getActivitys() {
		return activitys;
	}
}

/*
 * Claims a ranking reward. Decode puts userId, regionId and channelId into the map. Encode reads
 * state and then reward from the reply. Both reply values stay at the int default 0 until encode
 * runs, and the getters return them unchanged.
 */
package com.nortetra.message.cs;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 排名奖励: state 1 granted, 0 already taken
 */
public class CsRewardMessage extends AbstractMessage {
	private int userId;
	private int regionId;
	private int channelId;
	private int state;
	private int reward;

	public CsRewardMessage() {
		super(69);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("regionId", regionId);
		map.put("channelId", channelId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		this.reward = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getState() {
		return state;
	}

	public int getReward() {
		return reward;
	}
}

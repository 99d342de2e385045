/*
 * Claims an endless mode award. Decode sends userId, awardId and rewardType. Encode reads those
 * three back and then state, in that order. The first three reads overwrite the values set for the
 * request, so after encode the getters show what the reply carried; state has no setter.
 */
package com.nortetra.message.endlessMode;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 领取无尽模式奖励: state 1 granted, 0 already
 */
public class GetAwardMessage extends AbstractMessage {
	private int userId;
	private int awardId;
	private int rewardType;
	private int state;

	public GetAwardMessage() {
		super(134);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("awardId", awardId);
		map.put("rewardType", rewardType);
	}

	@Override
	public void encode(IoBuffer in) {
		this.userId = in.getInt();
		this.awardId = in.getInt();
		this.rewardType = in.getInt();
		this.state = in.getInt();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getAwardId() {
		return awardId;
	}

	public void setAwardId(int awardId) {
		this.awardId = awardId;
	}

	public int getRewardType() {
		return rewardType;
	}

	public void setRewardType(int rewardType) {
		this.rewardType = rewardType;
	}

	public int getState() {
		return state;
	}
}

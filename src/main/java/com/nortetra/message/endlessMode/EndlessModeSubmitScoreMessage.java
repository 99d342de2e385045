/*
 * Submits endless-mode scores: decode puts userId, scoreSum, state and scoreMax into the outgoing
 * map, and encode reads the same four ints from an IoBuffer.
 */
package com.nortetra.message.endlessMode;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 提交分数消息
 *
 */
public class EndlessModeSubmitScoreMessage extends AbstractMessage {
	private int userId;
	private int scoreSum;
	private int scoreMax;
	private int state;
	
	public EndlessModeSubmitScoreMessage() {
		super(133);
	}
	
	@Override
	public void decode(Map<String, Object> pk) {
		pk.put("userId", userId);
		// Map keys match the field names; their insertion order here follows the buffer order.
		pk.put("scoreSum", scoreSum);
		pk.put("state", state);
		pk.put("scoreMax", scoreMax);
	}

	@Override
	public void encode(IoBuffer in) {
		this.userId = in.getInt();
		this.scoreSum = in.getInt();
		// state is read before scoreMax, unlike the field declaration order, so the buffer layout
		// is userId, scoreSum, state, scoreMax.
		this.state = in.getInt();
		this.scoreMax = in.getInt();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getScoreSum() {
		return scoreSum;
	}

	public void setScoreSum(int scoreSum) {
		this.scoreSum = scoreSum;
	}

	public int getScoreMax() {
		return scoreMax;
	}

	public void setScoreMax(int scoreMax) {
		this.scoreMax = scoreMax;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}

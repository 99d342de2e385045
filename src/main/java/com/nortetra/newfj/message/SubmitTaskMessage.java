/*
 * Submits one daily task. decode sends userId and taskId, and encode reads three ints from the
 * reply in this order: state, taskId and reward.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 提交每日任务: state 1 rewarded, 0 already, -1 no such task today
 */
public class SubmitTaskMessage extends AbstractMessage {
	private int userId;
	private int taskId;
	private int state;
	private int reward;

	public SubmitTaskMessage() {
		super(122);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("taskId", taskId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		// The task id from the reply overwrites the one set for the request, so getTaskId
		// afterwards returns the server's value.
		this.taskId = in.getInt();
		this.reward = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getState() {
		return state;
	}

	public int getReward() {
		return reward;
	}
}

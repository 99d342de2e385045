/*
 * Reports or queries a task for a game, device mac, level and task id under id 60. The reply
 * echoes the task id and type and adds a state.
 */
package com.nortetra.message.task;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 任务: type 1 reports the task done, 0 asks; state 1 done, 0 not yet
 */
public class TaskMessage extends AbstractMessage {
	private int gameId;
	private String mac;
	private int level;
	private int taskId;
	private int type;
	private int state;

	public TaskMessage() {
		super(60);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("gameId", gameId);
		map.put("mac", mac);
		map.put("level", level);
		map.put("taskId", taskId);
		map.put("type", type);
	}

	@Override
	public void encode(IoBuffer in) {
		// The reply is read in the order taskId, type, then state. The first two overwrite the
		// request values, so after a reply getTaskId and getType show the server's pair.
		this.taskId = in.getInt();
		this.type = in.getInt();
		this.state = in.getInt();
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}
}

/*
 * Carries the daily task list. The request sends no fields, and encode reads an int count and
 * then, for each entry, an int id and its string into a map that keeps insertion order.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 每日任务列表: task id to its text
 */
public class GetTaskListMessage extends AbstractMessage {
	private Map<Integer,String> tasks = new LinkedHashMap<Integer,String>();

	public GetTaskListMessage() {
		super(121);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
		int tasksSize = in.getInt();
		for (int i = 0; i < tasksSize; i++) {
			// A repeated id replaces the earlier text but keeps its first place in the order.
			int key = in.getInt();
			tasks.put(key, in.getString());
		}
	}

	public Map<Integer,String> getTasks() {
		return tasks;
	}
}

/*
 * Keeps one shared list of group reply messages; all access is synchronized on the instance, and
 * getMessages hands out a copy, so iterating it is not affected by later add or clear calls.
 */
package com.nortetra.manager;

import com.nortetra.message.AbstractMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 群信息: the replies received since login, kept until the client quits.
 */
public class GroupsManager {
	private static GroupsManager instance = new GroupsManager();

	private List<AbstractMessage> messages = new ArrayList<AbstractMessage>();

	public static GroupsManager getInstance() {
		return instance;
	}

	public synchronized void add(AbstractMessage message) {
		messages.add(message);
	}

	public synchronized List<AbstractMessage> getMessages() {
		return new ArrayList<AbstractMessage>(messages);
	}

	public synchronized void clear() {
		messages.clear();
	}
}

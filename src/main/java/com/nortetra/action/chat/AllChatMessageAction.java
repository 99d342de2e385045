/*
 * Forwards each decoded chat-list reply to ChatManager's add, as the send, delete and offline chat
 * actions do with theirs; there is no callback to register, so no setter must run first.
 */
package com.nortetra.action.chat;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.ChatManager;
import com.nortetra.message.chat.AllChatMessage;

/**
 * 聊天列表 (kept by ChatManager)
 */
public class AllChatMessageAction extends AbstractAction<AllChatMessage> {
	private static AllChatMessageAction action = new AllChatMessageAction();

	public static AllChatMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(AllChatMessage message) throws NoInitDoActionException {
		ChatManager.getInstance().add(message);
	}
}

/*
 * Forwards each decoded send-chat reply to ChatManager's add, shared with the list, delete and
 * offline chat actions; unlike the callback-based actions it needs no setter before replies
 * arrive.
 */
package com.nortetra.action.chat;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.ChatManager;
import com.nortetra.message.chat.SendChatMessage;

/**
 * 发送聊天 (kept by ChatManager)
 */
public class SendChatMessageAction extends AbstractAction<SendChatMessage> {
	private static SendChatMessageAction action = new SendChatMessageAction();

	public static SendChatMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(SendChatMessage message) throws NoInitDoActionException {
		ChatManager.getInstance().add(message);
	}
}

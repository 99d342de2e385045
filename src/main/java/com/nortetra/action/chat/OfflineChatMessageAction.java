/*
 * Forwards each decoded offline-chat reply to ChatManager's add, like the other chat actions;
 * there is no setter or callback check, so the reply reaches ChatManager however the game is set
 * up.
 */
package com.nortetra.action.chat;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.ChatManager;
import com.nortetra.message.chat.OfflineChatMessage;

/**
 * 离线聊天 (kept by ChatManager)
 */
public class OfflineChatMessageAction extends AbstractAction<OfflineChatMessage> {
	private static OfflineChatMessageAction action = new OfflineChatMessageAction();

	public static OfflineChatMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(OfflineChatMessage message) throws NoInitDoActionException {
		ChatManager.getInstance().add(message);
	}
}

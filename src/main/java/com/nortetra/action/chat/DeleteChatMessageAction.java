/*
 * Forwards each decoded chat-deletion reply to ChatManager's add, the same entry the list, send
 * and offline chat actions use; having no callback field, it has no unset-callback case.
 */
package com.nortetra.action.chat;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.ChatManager;
import com.nortetra.message.chat.DeleteChatMessage;

/**
 * 删除聊天 (kept by ChatManager)
 */
public class DeleteChatMessageAction extends AbstractAction<DeleteChatMessage> {
	private static DeleteChatMessageAction action = new DeleteChatMessageAction();

	public static DeleteChatMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(DeleteChatMessage message) throws NoInitDoActionException {
		ChatManager.getInstance().add(message);
	}
}

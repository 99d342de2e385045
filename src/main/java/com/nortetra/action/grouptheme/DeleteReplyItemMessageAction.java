/*
 * Forwards each delete-reply reply unchanged to GroupsManager; the class has no callback or
 * setter.
 */
package com.nortetra.action.grouptheme;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.grouptheme.DeleteReplyItemMessage;

/**
 * 删除回复 (kept by GroupsManager)
 */
public class DeleteReplyItemMessageAction extends AbstractAction<DeleteReplyItemMessage> {
	private static DeleteReplyItemMessageAction action = new DeleteReplyItemMessageAction();

	public static DeleteReplyItemMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(DeleteReplyItemMessage message) throws NoInitDoActionException {
		// With nothing to check for null, the message is passed along exactly as it arrived.
		GroupsManager.getInstance().add(message);
	}
}

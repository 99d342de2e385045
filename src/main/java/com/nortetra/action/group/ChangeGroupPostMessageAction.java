/*
 * Passes each group-post change reply to GroupsManager; the class keeps no callback and no setter.
 */
package com.nortetra.action.group;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.group.ChangeGroupPostMessage;

/**
 * 修改群职位 (kept by GroupsManager)
 */
public class ChangeGroupPostMessageAction extends AbstractAction<ChangeGroupPostMessage> {
	private static ChangeGroupPostMessageAction action = new ChangeGroupPostMessageAction();

	public static ChangeGroupPostMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(ChangeGroupPostMessage message) throws NoInitDoActionException {
		// The message is handed on whole, with no fields read or checked in this method.
		GroupsManager.getInstance().add(message);
	}
}

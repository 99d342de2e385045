/*
 * Forwards each invite-group reply to GroupsManager unchanged; the class keeps no callback of its
 * own.
 */
package com.nortetra.action.group;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.group.InviteGroupMessage;

/**
 * 邀请入群 (kept by GroupsManager)
 */
public class InviteGroupMessageAction extends AbstractAction<InviteGroupMessage> {
	private static InviteGroupMessageAction action = new InviteGroupMessageAction();

	public static InviteGroupMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(InviteGroupMessage message) throws NoInitDoActionException {
		// No fields are read and no branch is taken; the message is handed on exactly as received.
		GroupsManager.getInstance().add(message);
	}
}

/*
 * Gives each invite-confirmation reply to GroupsManager, using the one shared instance held in the
 * static field.
 */
package com.nortetra.action.group;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.group.ConfirmInviteGroupMessage;

/**
 * 确认入群邀请 (kept by GroupsManager)
 */
public class ConfirmInviteGroupMessageAction extends AbstractAction<ConfirmInviteGroupMessage> {
	private static ConfirmInviteGroupMessageAction action = new ConfirmInviteGroupMessageAction();

	public static ConfirmInviteGroupMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(ConfirmInviteGroupMessage message) throws NoInitDoActionException {
		// This method calls no app code directly; it has no null check because there is no
		// callback to check.
		GroupsManager.getInstance().add(message);
	}
}

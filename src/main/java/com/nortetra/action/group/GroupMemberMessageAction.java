/*
 * Gives each group-member reply to GroupsManager through the one shared instance held in the
 * static field.
 */
package com.nortetra.action.group;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.group.GroupMemberMessage;

/**
 * 群成员 (kept by GroupsManager)
 */
public class GroupMemberMessageAction extends AbstractAction<GroupMemberMessage> {
	private static GroupMemberMessageAction action = new GroupMemberMessageAction();

	public static GroupMemberMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(GroupMemberMessage message) throws NoInitDoActionException {
		// With no callback held, there is nothing to check for null before the message is passed
		// along whole.
		GroupsManager.getInstance().add(message);
	}
}

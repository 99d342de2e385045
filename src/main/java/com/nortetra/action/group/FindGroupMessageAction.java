/*
 * Hands each find-group reply to GroupsManager; this class has no callback, setter or null check.
 */
package com.nortetra.action.group;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.group.FindGroupMessage;

/**
 * 查找群 (kept by GroupsManager)
 */
public class FindGroupMessageAction extends AbstractAction<FindGroupMessage> {
	private static FindGroupMessageAction action = new FindGroupMessageAction();

	public static FindGroupMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(FindGroupMessage message) throws NoInitDoActionException {
		// The message goes on as received, and there is no branch on its contents.
		GroupsManager.getInstance().add(message);
	}
}

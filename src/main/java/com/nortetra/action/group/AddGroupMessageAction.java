/*
 * Hands each add-group reply unchanged to GroupsManager, through the single instance that
 * getInstance returns.
 */
package com.nortetra.action.group;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.group.AddGroupMessage;

/**
 * 申请入群 (kept by GroupsManager)
 */
public class AddGroupMessageAction extends AbstractAction<AddGroupMessage> {
	private static AddGroupMessageAction action = new AddGroupMessageAction();

	public static AddGroupMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(AddGroupMessage message) throws NoInitDoActionException {
		// There is no callback field here, so there is no null check and the whole message goes on
		// as received.
		GroupsManager.getInstance().add(message);
	}
}

/*
 * Forwards each create-group reply to GroupsManager; nothing else is done with the message here.
 */
package com.nortetra.action.group;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.group.CreateGroupMessage;

/**
 * 创建群 (kept by GroupsManager)
 */
public class CreateGroupMessageAction extends AbstractAction<CreateGroupMessage> {
	private static CreateGroupMessageAction action = new CreateGroupMessageAction();

	public static CreateGroupMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(CreateGroupMessage message) throws NoInitDoActionException {
		// Since there is no callback, unlike the friend actions, nothing here can be missing
		// before the message is handed on.
		GroupsManager.getInstance().add(message);
	}
}

/*
 * Passes each disband-group reply unchanged to GroupsManager, through the single instance that
 * getInstance returns.
 */
package com.nortetra.action.group;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.group.DisbandGroupMessage;

/**
 * 解散群 (kept by GroupsManager)
 */
public class DisbandGroupMessageAction extends AbstractAction<DisbandGroupMessage> {
	private static DisbandGroupMessageAction action = new DisbandGroupMessageAction();

	public static DisbandGroupMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(DisbandGroupMessage message) throws NoInitDoActionException {
		// No field of the message is read here; GroupsManager receives the whole object.
		GroupsManager.getInstance().add(message);
	}
}

/*
 * Passes each my-group reply to GroupsManager and does nothing else with it.
 */
package com.nortetra.action.group;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.group.MyGroupMessage;

/**
 * 我的群 (kept by GroupsManager)
 */
public class MyGroupMessageAction extends AbstractAction<MyGroupMessage> {
	private static MyGroupMessageAction action = new MyGroupMessageAction();

	public static MyGroupMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(MyGroupMessage message) throws NoInitDoActionException {
		// There is no callback here, so there is no null check before the whole message is handed
		// on.
		GroupsManager.getInstance().add(message);
	}
}

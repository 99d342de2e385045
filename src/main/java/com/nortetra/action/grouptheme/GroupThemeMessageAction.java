/*
 * Hands each group-theme reply unchanged to GroupsManager, through the single instance that
 * getInstance returns.
 */
package com.nortetra.action.grouptheme;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.grouptheme.GroupThemeMessage;

/**
 * 群主题 (kept by GroupsManager)
 */
public class GroupThemeMessageAction extends AbstractAction<GroupThemeMessage> {
	private static GroupThemeMessageAction action = new GroupThemeMessageAction();

	public static GroupThemeMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(GroupThemeMessage message) throws NoInitDoActionException {
		// There is no callback here, so nothing is checked and no fields of the message are read.
		GroupsManager.getInstance().add(message);
	}
}

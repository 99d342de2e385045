/*
 * Gives each delete-theme reply to GroupsManager through the one shared instance held in the
 * static field.
 */
package com.nortetra.action.grouptheme;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.grouptheme.DeleteThemeMessage;

/**
 * 删除主题 (kept by GroupsManager)
 */
public class DeleteThemeMessageAction extends AbstractAction<DeleteThemeMessage> {
	private static DeleteThemeMessageAction action = new DeleteThemeMessageAction();

	public static DeleteThemeMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(DeleteThemeMessage message) throws NoInitDoActionException {
		// No fields are read here and there is no callback to check before the message is handed
		// on.
		GroupsManager.getInstance().add(message);
	}
}

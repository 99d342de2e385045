/*
 * Passes each edit-theme reply to GroupsManager; this class keeps no callback of its own.
 */
package com.nortetra.action.grouptheme;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.grouptheme.EditorThemeMessage;

/**
 * 编辑主题 (kept by GroupsManager)
 */
public class EditorThemeMessageAction extends AbstractAction<EditorThemeMessage> {
	private static EditorThemeMessageAction action = new EditorThemeMessageAction();

	public static EditorThemeMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(EditorThemeMessage message) throws NoInitDoActionException {
		// The message goes on whole, with no branch or null check before the hand-off.
		GroupsManager.getInstance().add(message);
	}
}

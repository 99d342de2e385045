/*
 * Forwards each praise-theme reply to GroupsManager; the class has no callback, setter or null
 * check.
 */
package com.nortetra.action.grouptheme;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.grouptheme.PraiseThemeMessage;

/**
 * 主题点赞 (kept by GroupsManager)
 */
public class PraiseThemeMessageAction extends AbstractAction<PraiseThemeMessage> {
	private static PraiseThemeMessageAction action = new PraiseThemeMessageAction();

	public static PraiseThemeMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(PraiseThemeMessage message) throws NoInitDoActionException {
		// The message is handed on exactly as received, and this method reads none of its fields.
		GroupsManager.getInstance().add(message);
	}
}

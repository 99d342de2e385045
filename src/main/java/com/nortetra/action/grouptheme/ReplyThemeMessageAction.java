/*
 * Gives each reply-theme reply to GroupsManager through the one shared instance held in the static
 * field.
 */
package com.nortetra.action.grouptheme;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.grouptheme.ReplyThemeMessage;

/**
 * 回复主题 (kept by GroupsManager)
 */
public class ReplyThemeMessageAction extends AbstractAction<ReplyThemeMessage> {
	private static ReplyThemeMessageAction action = new ReplyThemeMessageAction();

	public static ReplyThemeMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(ReplyThemeMessage message) throws NoInitDoActionException {
		// With no callback held, nothing is checked before the whole message is passed along.
		GroupsManager.getInstance().add(message);
	}
}

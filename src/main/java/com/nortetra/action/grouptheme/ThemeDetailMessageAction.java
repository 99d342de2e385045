/*
 * Passes each theme-detail reply to GroupsManager unchanged; the class keeps no callback of its
 * own.
 */
package com.nortetra.action.grouptheme;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.grouptheme.ThemeDetailMessage;

/**
 * 主题详情 (kept by GroupsManager)
 */
public class ThemeDetailMessageAction extends AbstractAction<ThemeDetailMessage> {
	private static ThemeDetailMessageAction action = new ThemeDetailMessageAction();

	public static ThemeDetailMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(ThemeDetailMessage message) throws NoInitDoActionException {
		// No branch and no null check: the message goes on exactly as it arrived.
		GroupsManager.getInstance().add(message);
	}
}

/*
 * Hands each create-theme reply to GroupsManager through the single instance that getInstance
 * returns.
 */
package com.nortetra.action.grouptheme;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.GroupsManager;
import com.nortetra.message.grouptheme.CreateThemeMessage;

/**
 * 创建主题 (kept by GroupsManager)
 */
public class CreateThemeMessageAction extends AbstractAction<CreateThemeMessage> {
	private static CreateThemeMessageAction action = new CreateThemeMessageAction();

	public static CreateThemeMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(CreateThemeMessage message) throws NoInitDoActionException {
		// No callback is held, so nothing is checked; the message goes on whole, with no fields
		// read here.
		GroupsManager.getInstance().add(message);
	}
}

/*
 * Consumes the logout reply through a singleton action whose doAction does nothing, so the reply
 * is dropped and never raises NoInitDoActionException.
 */
package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.LoginOutMessage;

/**
 * 退出
 */
public class LoginOutMessageAction extends AbstractAction<LoginOutMessage> {
	private static LoginOutMessageAction action = new LoginOutMessageAction();

	public static LoginOutMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(LoginOutMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}

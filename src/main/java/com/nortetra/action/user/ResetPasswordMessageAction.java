package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.ResetPasswordMessage;

/**
 * 重置密码 (no sender or callback in this version of GameClient)
 */
public class ResetPasswordMessageAction extends AbstractAction<ResetPasswordMessage> {
	private static ResetPasswordMessageAction action = new ResetPasswordMessageAction();

	public static ResetPasswordMessageAction getInstance() {
		return action;
	}

	/**
	 * The reply is decoded and then ignored, so no callback needs registering and this never
	 * throws.
	 */
	@Override
	public void doAction(ResetPasswordMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}

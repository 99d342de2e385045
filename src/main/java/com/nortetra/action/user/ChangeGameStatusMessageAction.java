package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.ChangeGameStatusMessage;

/**
 * 游戏状态 (no sender or callback in this version of GameClient)
 */
public class ChangeGameStatusMessageAction extends AbstractAction<ChangeGameStatusMessage> {
	private static ChangeGameStatusMessageAction action = new ChangeGameStatusMessageAction();

	public static ChangeGameStatusMessageAction getInstance() {
		return action;
	}

	/**
	 * The reply is ignored whatever it holds. There is nothing to register, and this never throws.
	 */
	@Override
	public void doAction(ChangeGameStatusMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}

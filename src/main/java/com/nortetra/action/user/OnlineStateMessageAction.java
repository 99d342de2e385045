package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.OnlineStateMessage;

/**
 * 在线状态 (no sender or callback in this version of GameClient)
 */
public class OnlineStateMessageAction extends AbstractAction<OnlineStateMessage> {
	private static OnlineStateMessageAction action = new OnlineStateMessageAction();

	public static OnlineStateMessageAction getInstance() {
		return action;
	}

	/**
	 * The reply is ignored, so no callback needs registering and this never throws for it.
	 */
	@Override
	public void doAction(OnlineStateMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}

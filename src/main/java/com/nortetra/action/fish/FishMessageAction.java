package com.nortetra.action.fish;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.fish.FishMessage;

/**
 * 捕鱼礼包 (no sender or callback in this version of GameClient)
 */
public class FishMessageAction extends AbstractAction<FishMessage> {
	private static FishMessageAction action = new FishMessageAction();

	public static FishMessageAction getInstance() {
		return action;
	}

	/**
	 * The reply is accepted and dropped; nothing needs to be registered, and this never throws.
	 */
	@Override
	public void doAction(FishMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}

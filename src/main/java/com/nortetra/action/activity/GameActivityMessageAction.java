package com.nortetra.action.activity;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.activity.GameActivityMessage;

/**
 * 游戏活动 (no sender or callback in this version of GameClient)
 */
public class GameActivityMessageAction extends AbstractAction<GameActivityMessage> {
	/**
	 * Made at class load, so getInstance never returns null. There is nothing to register, so
	 * doAction never throws.
	 */
	private static GameActivityMessageAction action = new GameActivityMessageAction();

	public static GameActivityMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(GameActivityMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}

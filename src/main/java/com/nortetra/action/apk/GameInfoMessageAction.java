package com.nortetra.action.apk;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.apk.GameInfoMessage;

/**
 * 游戏信息 (no sender or callback in this version of GameClient)
 */
public class GameInfoMessageAction extends AbstractAction<GameInfoMessage> {
	/**
	 * Made at class load. There is nothing to register, so doAction never throws.
	 */
	private static GameInfoMessageAction action = new GameInfoMessageAction();

	public static GameInfoMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(GameInfoMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}

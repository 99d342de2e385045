/*
 * Passes the state and share count of each decoded share reply to the GameActivityShareDo the game
 * registers; the one instance is built when the class loads, so setter and doAction use the same
 * field.
 */
package com.nortetra.action.activity;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.activity.GameActivityShareDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.activity.GameActivityShareMessage;

/**
 * 分享: state 1 first share today, 0 again; count of shares
 */
public class GameActivityShareMessageAction extends AbstractAction<GameActivityShareMessage> {
	private static GameActivityShareMessageAction action = new GameActivityShareMessageAction();

	private GameActivityShareDo doAction;

	public static GameActivityShareMessageAction getInstance() {
		return action;
	}

	public void setGameActivityShareDoImpl(GameActivityShareDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GameActivityShareMessage message) throws NoInitDoActionException {
		// Until setGameActivityShareDoImpl has run, each reply throws an exception naming
		// GameActivityShareDo.
		if (doAction == null) throw new NoInitDoActionException(GameActivityShareDo.class);
		doAction.gameActivityShare(message.getState(), message.getCount());
	}
}

/*
 * Passes the state of each decoded phone-number reply to the GameActivityPhoneDo the game
 * registers, through one instance built when the class loads, so setter and doAction share its
 * callback field.
 */
package com.nortetra.action.activity;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.activity.GameActivityPhoneDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.activity.GameActivityPhoneMessage;

/**
 * 提交手机号: state 1 accepted, 0 already submitted
 */
public class GameActivityPhoneMessageAction extends AbstractAction<GameActivityPhoneMessage> {
	private static GameActivityPhoneMessageAction action = new GameActivityPhoneMessageAction();

	private GameActivityPhoneDo doAction;

	public static GameActivityPhoneMessageAction getInstance() {
		return action;
	}

	public void setGameActivityPhoneDoImpl(GameActivityPhoneDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GameActivityPhoneMessage message) throws NoInitDoActionException {
		// Until setGameActivityPhoneDoImpl has run, each reply throws an exception naming
		// GameActivityPhoneDo.
		if (doAction == null) throw new NoInitDoActionException(GameActivityPhoneDo.class);
		doAction.gameActivityPhone(message.getState());
	}
}

/*
 * Hands the top list and the player's damage from each decoded reply to the ICsFriedNianDo set by
 * setDoAction, through the single instance built when the class loads.
 */
package com.nortetra.action.cs;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cs.ICsFriedNianDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cs.FriedNianMessage;

/**
 * 炸年兽: top three by damage, then the player's own total
 */
public class FriedNianMessageAction extends AbstractAction<FriedNianMessage> {
	private static FriedNianMessageAction action = new FriedNianMessageAction();

	private ICsFriedNianDo doAction;

	public static FriedNianMessageAction getInstance() {
		return action;
	}

	public void setDoAction(ICsFriedNianDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(FriedNianMessage message) throws NoInitDoActionException {
		// Until setDoAction has run, each reply throws an exception naming ICsFriedNianDo.
		if (doAction == null) throw new NoInitDoActionException(ICsFriedNianDo.class);
		doAction.doFriedNian(message.getTops(), message.getDamage());
	}
}

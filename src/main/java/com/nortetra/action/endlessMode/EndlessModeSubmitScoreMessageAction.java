/*
 * Submits the user id, score sum and maximum score from an EndlessModeSubmitScoreMessage to the
 * EndlessModeSubmitScoreDo handler registered on the shared instance that getInstance returns.
 */
package com.nortetra.action.endlessMode;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.endlessMode.EndlessModeSubmitScoreDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.endlessMode.EndlessModeSubmitScoreMessage;

public class EndlessModeSubmitScoreMessageAction extends AbstractAction<EndlessModeSubmitScoreMessage>{

	private static EndlessModeSubmitScoreMessageAction action = new EndlessModeSubmitScoreMessageAction();

	private EndlessModeSubmitScoreDo doAction;

	public static EndlessModeSubmitScoreMessageAction getInstance() {
		return action;
	}

	public void setDoAction(EndlessModeSubmitScoreDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(EndlessModeSubmitScoreMessage message) throws NoInitDoActionException {
		// When setDoAction has not supplied a handler, the call stops early with
		// NoInitDoActionException.
		if (doAction == null) {
			throw new NoInitDoActionException(EndlessModeSubmitScoreDo.class);
		}
		// The arguments go in the order user id, score sum, score max.
		doAction.submitScore(message.getUserId(), message.getScoreSum(), message.getScoreMax());
	}
  
}

/*
 * Handles an EndlessModeScoreInfoMessage by passing its rank, daily score, weekly score and type
 * to the EndlessModeRankInfoDo handler registered on the shared instance.
 */
package com.nortetra.action.endlessMode;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.endlessMode.EndlessModeRankInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.endlessMode.EndlessModeScoreInfoMessage;

public class EndlessModeRankInfoMessageAction extends AbstractAction<EndlessModeScoreInfoMessage> {

	private static EndlessModeRankInfoMessageAction action = new EndlessModeRankInfoMessageAction();

	/**
	 * This field is null until setDoAction assigns it, which doAction checks before using it.
	 */
	private EndlessModeRankInfoDo doAction;

	public static EndlessModeRankInfoMessageAction getInstance() {
		return action;
	}

	public void setDoAction(EndlessModeRankInfoDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(EndlessModeScoreInfoMessage message) throws NoInitDoActionException {
		// With no handler registered, NoInitDoActionException naming EndlessModeRankInfoDo is
		// raised.
		if (doAction == null) {
			throw new NoInitDoActionException(EndlessModeRankInfoDo.class);
		}
		// The arguments go in the order rank, score_day, score_week, type.
		doAction.endlessModeRankInfo(message.getRank(), message.getScore_day(),message.getScore_week(), message.getType());
		
		
	}

}

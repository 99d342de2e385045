/*
 * Passes the user id, last rank and type from an EndlessModeLastRankMessage to the
 * EndlessModeLastRankDo handler held by the shared instance.
 */
package com.nortetra.action.endlessMode;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.endlessMode.EndlessModeLastRankDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.endlessMode.EndlessModeLastRankMessage;

public class EndlessModeLastRankMessageAction extends AbstractAction<EndlessModeLastRankMessage>{
	private static EndlessModeLastRankMessageAction action = new EndlessModeLastRankMessageAction();

	private EndlessModeLastRankDo doAction;

	public static EndlessModeLastRankMessageAction getInstance() {
		return action;
	}

	public void setDoAction(EndlessModeLastRankDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(EndlessModeLastRankMessage message)
			throws NoInitDoActionException {
		
		// The arguments go in the order user id, last rank, type. The handler must already be set
		// through setDoAction.
		doAction.endlessModeLastRank(message.getUserId(),message.getLastRank(), message.getType());
	}
}

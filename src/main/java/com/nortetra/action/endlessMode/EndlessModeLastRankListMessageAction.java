/*
 * Forwards the list carried by an EndlessModeLastRankListMessage to the EndlessModeLastRankListDo
 * handler registered on the shared instance from getInstance.
 */
package com.nortetra.action.endlessMode;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.endlessMode.EndlessModeLastRankListDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.endlessMode.EndlessModeLastRankListMessage;

public class EndlessModeLastRankListMessageAction extends AbstractAction<EndlessModeLastRankListMessage> {
	private static EndlessModeLastRankListMessageAction action = new EndlessModeLastRankListMessageAction();

	/**
	 * This field is null until setDoAction assigns it, and each later call replaces it.
	 */
	private EndlessModeLastRankListDo doAction;

	public static EndlessModeLastRankListMessageAction getInstance() {
		return action;
	}

	public void setDoAction(EndlessModeLastRankListDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(EndlessModeLastRankListMessage message) throws NoInitDoActionException {
		// The handler is used as it is, so setDoAction must run before the first message arrives.
		doAction.endlessModeLastRankList(message.getList());
	}

}

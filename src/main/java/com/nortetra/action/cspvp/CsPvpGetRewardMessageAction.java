/*
 * Forwards the type, userId, state and gameId of each CsPvpGetRewardMessage to a CsPvpGetRewardDo
 * handler held by the shared instance.
 */
package com.nortetra.action.cspvp;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspvp.CsPvpGetRewardDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspvp.CsPvpGetRewardMessage;

public class CsPvpGetRewardMessageAction extends AbstractAction<CsPvpGetRewardMessage> {
	private static CsPvpGetRewardMessageAction action = new CsPvpGetRewardMessageAction();
	/**
	 * Per-instance field; set it on the getInstance object before dispatch.
	 */
	private CsPvpGetRewardDo doAction;

	public static CsPvpGetRewardMessageAction getInstance() {
		return action;
	}

	public void setDoAction(CsPvpGetRewardDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CsPvpGetRewardMessage message) throws NoInitDoActionException {
		// Fields go by position, so their order must match csPvpGetReward's parameters.
		doAction.csPvpGetReward(message.getType(), message.getUserId(), message.getState(), message.getGameId());
	}
}

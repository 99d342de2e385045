/*
 * Forwards the userId, point, rank and cspvps of each CsPvpSubmitPointMessage to a
 * CsPvpSubmitPointDo handler held by the shared instance.
 */
package com.nortetra.action.cspvp;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspvp.CsPvpSubmitPointDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspvp.CsPvpSubmitPointMessage;

public class CsPvpSubmitPointMessageAction extends AbstractAction<CsPvpSubmitPointMessage> {
	private static CsPvpSubmitPointMessageAction action = new CsPvpSubmitPointMessageAction();
	/**
	 * Per-instance; must be set on the getInstance object before dispatch, as it starts null.
	 */
	private CsPvpSubmitPointDo doAction;

	public static CsPvpSubmitPointMessageAction getInstance() {
		return action;
	}

	public void setDoAction(CsPvpSubmitPointDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CsPvpSubmitPointMessage message) throws NoInitDoActionException {
		// Point comes before rank here, unlike CsPvpRankInfo, which takes rank first.
		doAction.csPvpSubmitPoint(message.getUserId(), message.getPoint(), message.getRank(), message.getCspvps());
	}
}

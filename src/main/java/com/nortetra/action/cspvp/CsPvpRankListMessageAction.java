/*
 * Forwards the userId and cspvps payload of each CsPvpRankListMessage to a CsPvpRankListDo handler
 * held by the shared instance.
 */
package com.nortetra.action.cspvp;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspvp.CsPvpRankListDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspvp.CsPvpRankListMessage;

public class CsPvpRankListMessageAction extends AbstractAction<CsPvpRankListMessage> {
	private static CsPvpRankListMessageAction action = new CsPvpRankListMessageAction();
	/**
	 * Per-instance and null until setDoAction runs on the getInstance object.
	 */
	private CsPvpRankListDo doAction;

	public static CsPvpRankListMessageAction getInstance() {
		return action;
	}

	public void setDoAction(CsPvpRankListDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CsPvpRankListMessage message) throws NoInitDoActionException {
		// userId and cspvps are the only fields read.
		doAction.csPvpRankList(message.getUserId(), message.getCspvps());
	}
}

/*
 * Forwards the userId, type, rank, point and name of each CsPvpRankInfoMessage to a
 * CsPvpRankInfoDo handler held by the shared instance.
 */
package com.nortetra.action.cspvp;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspvp.CsPvpRankInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspvp.CsPvpRankInfoMessage;

public class CsPvpRankInfoMessageAction extends AbstractAction<CsPvpRankInfoMessage> {
	private static CsPvpRankInfoMessageAction action = new CsPvpRankInfoMessageAction();
	/**
	 * Must be set on the getInstance object before the first message; it starts null.
	 */
	private CsPvpRankInfoDo doAction;

	public static CsPvpRankInfoMessageAction getInstance() {
		return action;
	}

	public void setDoAction(CsPvpRankInfoDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CsPvpRankInfoMessage message) throws NoInitDoActionException {
		// Five values go by position to CsPvpRankInfo.
		doAction.CsPvpRankInfo(message.getUserId(), message.getType(), message.getRank(), message.getPoint(), message.getName());
	}
}

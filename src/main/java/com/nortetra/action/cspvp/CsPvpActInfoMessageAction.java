/*
 * Forwards the type, gameId and str of each CsPvpActInfoMessage to a CsPvpActInfoDo handler stored
 * on the single shared instance.
 */
package com.nortetra.action.cspvp;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspvp.CsPvpActInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspvp.CsPvpActInfoMessage;

public class CsPvpActInfoMessageAction extends AbstractAction<CsPvpActInfoMessage> {
	private static CsPvpActInfoMessageAction action = new CsPvpActInfoMessageAction();
	/**
	 * An instance field, so the handler must be set on the object getInstance returns for dispatch
	 * through it to work.
	 */
	private CsPvpActInfoDo doAction;

	public static CsPvpActInfoMessageAction getInstance() {
		return action;
	}

	public void setDoAction(CsPvpActInfoDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CsPvpActInfoMessage message) throws NoInitDoActionException {
		doAction.CsPvpActInfo(message.getType(), message.getGameId(), message.getStr());
	}
}

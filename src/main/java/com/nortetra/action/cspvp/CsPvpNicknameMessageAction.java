/*
 * Forwards the userId, type, name and state of each CsPvpNicknameMessage to a CsPvpNicknameDo
 * handler held by the shared instance.
 */
package com.nortetra.action.cspvp;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspvp.CsPvpNicknameDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspvp.CsPvpNicknameMessage;

public class CsPvpNicknameMessageAction extends AbstractAction<CsPvpNicknameMessage> {
	private static CsPvpNicknameMessageAction action = new CsPvpNicknameMessageAction();
	/**
	 * Null until setDoAction is called on the getInstance object; dispatch needs it set.
	 */
	private CsPvpNicknameDo doAction;

	public static CsPvpNicknameMessageAction getInstance() {
		return action;
	}

	public void setDoAction(CsPvpNicknameDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CsPvpNicknameMessage message) throws NoInitDoActionException {
		// Passes userId before type, the reverse of CsPvpGetRewardMessageAction, so match
		// positions with care.
		doAction.csPvpNickname(message.getUserId(), message.getType(), message.getName(), message.getState());
	}
}

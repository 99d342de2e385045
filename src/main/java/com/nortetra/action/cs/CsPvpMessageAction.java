/*
 * Hands the state and place of each decoded PVP-result reply to the ICsPvpDo set by setDoAction;
 * the one instance is built when the class loads.
 */
package com.nortetra.action.cs;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cs.ICsPvpDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cs.CsPvpMessage;

/**
 * 提交PVP结果: a win over a better placed rival takes the rival's place
 */
public class CsPvpMessageAction extends AbstractAction<CsPvpMessage> {
	private static CsPvpMessageAction action = new CsPvpMessageAction();

	private ICsPvpDo doAction;

	public static CsPvpMessageAction getInstance() {
		return action;
	}

	public void setDoAction(ICsPvpDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CsPvpMessage message) throws NoInitDoActionException {
		// Until setDoAction has run, each reply throws an exception naming ICsPvpDo.
		if (doAction == null) throw new NoInitDoActionException(ICsPvpDo.class);
		doAction.doCsPvp(message.getState(), message.getPlace());
	}
}

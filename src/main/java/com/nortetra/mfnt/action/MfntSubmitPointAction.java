/*
 * Passes the state and point read by MfntSubmitPoint to the ISubmitPointDo callback; every
 * getInstance caller shares one instance and therefore one callback.
 */
package com.nortetra.mfnt.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.mfnt.doAction.ISubmitPointDo;
import com.nortetra.mfnt.message.MfntSubmitPoint;

/**
 * 杯赛提交分数: the reply gives the best point
 */
public class MfntSubmitPointAction extends AbstractAction<MfntSubmitPoint> {
	private static MfntSubmitPointAction action = new MfntSubmitPointAction();

	private ISubmitPointDo doAction;

	public static MfntSubmitPointAction getInstance() {
		return action;
	}

	public void setDoAction(ISubmitPointDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(MfntSubmitPoint message) throws NoInitDoActionException {
		// Throws NoInitDoActionException naming ISubmitPointDo if no callback was registered
		// through setDoAction.
		if (doAction == null) throw new NoInitDoActionException(ISubmitPointDo.class);
		doAction.doSubmitPoint(message.getState(), message.getPoint());
	}
}

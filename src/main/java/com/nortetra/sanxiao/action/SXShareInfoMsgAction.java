/*
 * Passes a share reply's state and save flag to the SXShareDo registered through setShareDoImpl on
 * the single static instance.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXShareDo;
import com.nortetra.sanxiao.message.SXShareInfoMsg;

/**
 * 三消分享: state 1 first share, 0 already
 */
public class SXShareInfoMsgAction extends AbstractAction<SXShareInfoMsg> {
	private static SXShareInfoMsgAction action = new SXShareInfoMsgAction();

	private SXShareDo doAction;

	public static SXShareInfoMsgAction getInstance() {
		return action;
	}

	public void setShareDoImpl(SXShareDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SXShareInfoMsg message) throws NoInitDoActionException {
		// A missing handler raises NoInitDoActionException, so setShareDoImpl has to be called
		// before the first reply is dispatched.
		if (doAction == null) throw new NoInitDoActionException(SXShareDo.class);
		doAction.sxShare(message.getState(), message.getSaveFlag());
	}
}

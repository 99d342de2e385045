/*
 * Forwards the state of a periodic-sync reply to the handler set on the shared instance; the
 * handler must be registered before doAction runs.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXRegularUpMessageDo;
import com.nortetra.sanxiao.message.SXRegularUpMessage;

/**
 * 三消定时同步
 */
public class SXRegularUpMessageAction extends AbstractAction<SXRegularUpMessage> {
	private static SXRegularUpMessageAction action = new SXRegularUpMessageAction();

	private SXRegularUpMessageDo doAction;

	public static SXRegularUpMessageAction getInstance() {
		return action;
	}

	public void setSanXiaoMessageDaoImpl(SXRegularUpMessageDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SXRegularUpMessage message) throws NoInitDoActionException {
		// Without a handler this throws NoInitDoActionException naming SXRegularUpMessageDo
		// instead of ignoring the reply.
		if (doAction == null) throw new NoInitDoActionException(SXRegularUpMessageDo.class);
		doAction.sxRegularUp(message.getState());
	}
}

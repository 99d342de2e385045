/*
 * Routes a level-stars reply to its handler. The shared instance keeps the SXSmitImpInfoMessageDo
 * set by its setter, and doAction passes on the reply's state and star total.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXSmitImpInfoMessageDo;
import com.nortetra.sanxiao.message.SXSmitImpInfoMessage;

/**
 * 三消关卡星数
 */
public class SXSmitImpInfoMessageAction extends AbstractAction<SXSmitImpInfoMessage> {
	private static SXSmitImpInfoMessageAction action = new SXSmitImpInfoMessageAction();

	private SXSmitImpInfoMessageDo doAction;

	public static SXSmitImpInfoMessageAction getInstance() {
		return action;
	}

	public void setSanXiaoMessageDaoImpl(SXSmitImpInfoMessageDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SXSmitImpInfoMessage message) throws NoInitDoActionException {
		// This fails with NoInitDoActionException when no handler has been set yet.
		if (doAction == null) throw new NoInitDoActionException(SXSmitImpInfoMessageDo.class);
		doAction.sxSmitImpInfo(message.getState(), message.getStarSum());
	}
}

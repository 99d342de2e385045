/*
 * Hands a decoded full-info reply to a registered handler. A single shared instance holds the
 * SXGetAllInfoMessageDo set through its setter, and doAction passes the five reply values on to
 * it.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXGetAllInfoMessageDo;
import com.nortetra.sanxiao.message.SXGetAllInfoMessage;

/**
 * 三消全部信息 (prop and stars as the lists sent)
 */
public class SXGetAllInfoMessageAction extends AbstractAction<SXGetAllInfoMessage> {
	private static SXGetAllInfoMessageAction action = new SXGetAllInfoMessageAction();

	private SXGetAllInfoMessageDo doAction;

	public static SXGetAllInfoMessageAction getInstance() {
		return action;
	}

	public void setSanXiaoMessageDaoImpl(SXGetAllInfoMessageDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SXGetAllInfoMessage message) throws NoInitDoActionException {
		// This throws NoInitDoActionException until a handler has been set, so the setter must run
		// before any reply arrives.
		if (doAction == null) throw new NoInitDoActionException(SXGetAllInfoMessageDo.class);
		doAction.sxGetAllInfo(message.getPhysical(), message.getGold(), message.getProp(), message.getPebbel(), message.getStars());
	}
}

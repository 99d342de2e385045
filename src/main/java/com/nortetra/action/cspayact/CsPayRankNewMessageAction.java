/*
 * Forwards the rank of each CsPayRankNewMessage to a static CsPayRankNewDo handler, with one
 * instance built at class load serving all callers.
 */
package com.nortetra.action.cspayact;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspayact.CsPayRankNewDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspayact.CsPayRankNewMessage;

public class CsPayRankNewMessageAction extends AbstractAction<CsPayRankNewMessage> {
	private static CsPayRankNewMessageAction action = new CsPayRankNewMessageAction();
	/**
	 * Shared by every instance and null until setDoAction is called, which must happen before
	 * dispatch.
	 */
	private static CsPayRankNewDo doAction;
	
	public static CsPayRankNewMessageAction getInstance() {
		return action;
	}
	public void setDoAction(CsPayRankNewDo cDo) {
		doAction=cDo;
	}
	
	@Override
	public void doAction(CsPayRankNewMessage message) throws NoInitDoActionException {
		// Only the rank field is read from the message.
		doAction.csPayRankNew(message.getRank());
	}
}

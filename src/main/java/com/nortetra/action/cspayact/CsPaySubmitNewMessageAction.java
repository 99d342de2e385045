/*
 * Triggers csPaySubmitNew on a CsPaySubmitNewDo handler for each CsPaySubmitNewMessage, through
 * one instance built at class load and a static handler.
 */
package com.nortetra.action.cspayact;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspayact.CsPaySubmitNewDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspayact.CsPaySubmitNewMessage;

public class CsPaySubmitNewMessageAction extends AbstractAction<CsPaySubmitNewMessage> {
	private static CsPaySubmitNewMessageAction action = new CsPaySubmitNewMessageAction();
	/**
	 * One handler for all instances; it must be set before the first message arrives.
	 */
	private static CsPaySubmitNewDo doAction;
	
	public static CsPaySubmitNewMessageAction getInstance() {
		return action;
	}
	public void setDoAction(CsPaySubmitNewDo cDo) {
		doAction=cDo;
	}
	
	@Override
	public void doAction(CsPaySubmitNewMessage message) throws NoInitDoActionException {
		// The message content is ignored; only its receipt matters.
		doAction.csPaySubmitNew();
	}
}

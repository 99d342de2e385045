/*
 * Triggers csPaySubmit on a CsPaySubmitDo handler for each CsPaySubmitMessage, through one shared
 * instance and a static handler.
 */
package com.nortetra.action.cspayact;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspayact.CsPaySubmitDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspayact.CsPaySubmitMessage;

public class CsPaySubmitMessageAction extends AbstractAction<CsPaySubmitMessage> {
	private static CsPaySubmitMessageAction action = new CsPaySubmitMessageAction();
	/**
	 * Static, so setDoAction on any instance replaces it for all; null until then.
	 */
	private static CsPaySubmitDo doAction;
	
	public static CsPaySubmitMessageAction getInstance() {
		return action;
	}
	public void setDoAction(CsPaySubmitDo cDo) {
		doAction=cDo;
	}
	
	@Override
	public void doAction(CsPaySubmitMessage message) throws NoInitDoActionException {
		// Reads no field of the message; its arrival alone triggers the call.
		doAction.csPaySubmit();
	}
}

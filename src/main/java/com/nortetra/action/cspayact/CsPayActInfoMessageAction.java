/*
 * Forwards the type and str of each CsPayActInfoMessage to a CsPayActInfoDo handler shared at
 * class level through the single instance.
 */
package com.nortetra.action.cspayact;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspayact.CsPayActInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspayact.CsPayActInfoMessage;

public class CsPayActInfoMessageAction extends AbstractAction<CsPayActInfoMessage> {
	private static CsPayActInfoMessageAction action = new CsPayActInfoMessageAction();
	/**
	 * Static: one handler serves every instance, and setDoAction replaces it for all.
	 */
	private static CsPayActInfoDo doAction;
	
	public static CsPayActInfoMessageAction getInstance() {
		return action;
	}
	public void setDoAction(CsPayActInfoDo cDo) {
		doAction=cDo;
	}
	
	@Override
	public void doAction(CsPayActInfoMessage message) throws NoInitDoActionException {
		// The handler must be installed before dispatch.
		doAction.cspayact(message.getType(), message.getStr());
	}
}

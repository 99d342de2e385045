/*
 * Forwards the rank of each CsPayRankMessage to a CsPayRankDo handler held statically and reached
 * through one shared instance.
 */
package com.nortetra.action.cspayact;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cspayact.CsPayRankDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cspayact.CsPayRankMessage;

public class CsPayRankMessageAction extends AbstractAction<CsPayRankMessage> {
	private static CsPayRankMessageAction action = new CsPayRankMessageAction();
	/**
	 * Static, so setDoAction on any instance changes the handler everywhere.
	 */
	private static CsPayRankDo doAction;
	
	public static CsPayRankMessageAction getInstance() {
		return action;
	}
	public void setDoAction(CsPayRankDo cDo) {
		doAction=cDo;
	}
	
	@Override
	public void doAction(CsPayRankMessage message) throws NoInitDoActionException {
		// Only rank is passed on; setDoAction must run first.
		doAction.csPayRank(message.getRank());
	}
}

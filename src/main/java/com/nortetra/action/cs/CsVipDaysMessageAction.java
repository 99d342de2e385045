/*
 * Forwards the mac, type and days of each CsVipDaysMessage to a CsVipDaysDo handler on the shared
 * instance that getInstance returns.
 */
package com.nortetra.action.cs;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cs.CsVipDaysDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cs.CsVipDaysMessage;

public class CsVipDaysMessageAction extends AbstractAction<CsVipDaysMessage>{
	private CsVipDaysDo doAction;
	private static CsVipDaysMessageAction action = new CsVipDaysMessageAction();
	
	public static CsVipDaysMessageAction getInstance() {
		if(action==null){
			action = new CsVipDaysMessageAction();
		}
        return action;
    }

	/**
	 * The handler is a per-instance field, so it must be set on the instance returned by
	 * getInstance for dispatch through that instance to reach it.
	 */
	public void setDoAction(CsVipDaysDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CsVipDaysMessage message) throws NoInitDoActionException {
		// An unset handler raises NoInitDoActionException naming CsVipDaysDo.
		if (doAction == null) {
			throw new NoInitDoActionException(CsVipDaysDo.class);
		}
		doAction.doCsVipDays(message.getMac(), message.getType(), message.getDays());
	}
}

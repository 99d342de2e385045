/*
 * Forwards the versions carried by each CsMissionVersionsMessage to a class-wide
 * CsMissionVersionsDo handler, reached through the shared instance.
 */
package com.nortetra.action.csmission;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.csmission.CsMissionVersionsDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.csmission.CsMissionVersionsMessage;

public class CsMissionVersionsMessageAction extends AbstractAction<CsMissionVersionsMessage> {
	private static CsMissionVersionsMessageAction action = new CsMissionVersionsMessageAction();
	/**
	 * Starts null and, being static, is shared across instances; setDoAction overwrites it for all
	 * of them.
	 */
	private static CsMissionVersionsDo doAction=null;
	
	public static CsMissionVersionsMessageAction getInstance() {
		return action;
	}
	public void setDoAction(CsMissionVersionsDo uDo) {
		doAction=uDo;
	}
	
	@Override
	public void doAction(CsMissionVersionsMessage message) throws NoInitDoActionException {
		// Requires setDoAction to have run first; the handler receives only the versions value.
		doAction.CsMissionVersions(message.getVersions());
	}
}

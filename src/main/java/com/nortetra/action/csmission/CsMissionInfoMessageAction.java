/*
 * Forwards the mission id and mission info of each CsMissionInfoMessage to a CsMissionInfoDo
 * handler shared by the whole class.
 */
package com.nortetra.action.csmission;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.csmission.CsMissionInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.csmission.CsMissionInfoMessage;

public class CsMissionInfoMessageAction extends AbstractAction<CsMissionInfoMessage> {
	private static CsMissionInfoMessageAction action = new CsMissionInfoMessageAction();
	/**
	 * Static, so setDoAction on any instance replaces the handler for every instance; it stays
	 * null until then.
	 */
	private static CsMissionInfoDo doAction=null;
	
	public static CsMissionInfoMessageAction getInstance() {
		return action;
	}
	public void setDoAction(CsMissionInfoDo uDo) {
		doAction=uDo;
	}
	
	@Override
	public void doAction(CsMissionInfoMessage message) throws NoInitDoActionException {
		// Calls the handler directly, so setDoAction must have run before the first message.
		doAction.CsMissionInfo(message.getMissionId(), message.getMission_info());
	}
}

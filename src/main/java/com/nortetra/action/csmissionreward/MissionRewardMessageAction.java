/*
 * Forwards the type and str of each MissionRewardMessage to a MissionRewardDo handler stored
 * statically and reached through one shared instance.
 */
package com.nortetra.action.csmissionreward;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.csmissionreward.MissionRewardDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.csmisisonreward.MissionRewardMessage;

public class MissionRewardMessageAction extends AbstractAction<MissionRewardMessage> {
	private static MissionRewardMessageAction action = new MissionRewardMessageAction();
	/**
	 * Static, so whichever instance calls setDoAction last decides the handler used by all; it
	 * starts null.
	 */
	private static MissionRewardDo doAction;
	
	public static MissionRewardMessageAction getInstance() {
		return action;
	}
	public void setDoAction(MissionRewardDo uDo) {
		doAction=uDo;
	}
	
	@Override
	public void doAction(MissionRewardMessage message) throws NoInitDoActionException {
		// Requires setDoAction to have been called first.
		doAction.MissionReward(message.getType(), message.getStr());
	}
}

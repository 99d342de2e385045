/*
 * Hands the state and reward of each decoded ranking-reward reply to the ICsRewardDo set by
 * setDoAction, through one instance built when the class loads.
 */
package com.nortetra.action.cs;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cs.ICsRewardDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cs.CsRewardMessage;

/**
 * 排名奖励: state 1 granted, 0 already taken
 */
public class CsRewardMessageAction extends AbstractAction<CsRewardMessage> {
	private static CsRewardMessageAction action = new CsRewardMessageAction();

	private ICsRewardDo doAction;

	public static CsRewardMessageAction getInstance() {
		return action;
	}

	/**
	 * Returns the same object as getInstance, so either accessor reaches the one callback field.
	 */
	public static CsRewardMessageAction getAction() {
		return action;
	}

	public void setDoAction(ICsRewardDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CsRewardMessage message) throws NoInitDoActionException {
		if (doAction == null) throw new NoInitDoActionException(ICsRewardDo.class);
		doAction.doCsReward(message.getState(), message.getReward());
	}
}

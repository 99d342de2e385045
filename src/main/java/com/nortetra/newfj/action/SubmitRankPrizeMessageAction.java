/*
 * Delivers the state and prize of a SubmitRankPrizeMessage reply to the ISubmitRankPrizeDo
 * callback; getInstance returns one eagerly built instance shared by all callers.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.ISubmitRankPrizeDo;
import com.nortetra.newfj.message.SubmitRankPrizeMessage;

/**
 * 领取排行奖励: state 1 granted, 0 taken, -1 none
 */
public class SubmitRankPrizeMessageAction extends AbstractAction<SubmitRankPrizeMessage> {
	private static SubmitRankPrizeMessageAction action = new SubmitRankPrizeMessageAction();

	private ISubmitRankPrizeDo doAction;

	public static SubmitRankPrizeMessageAction getInstance() {
		return action;
	}

	public void setDoAction(ISubmitRankPrizeDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SubmitRankPrizeMessage message) throws NoInitDoActionException {
		// A null callback, whether never set or set to null, makes this throw
		// NoInitDoActionException naming ISubmitRankPrizeDo.
		if (doAction == null) throw new NoInitDoActionException(ISubmitRankPrizeDo.class);
		doAction.doSubmitRankPrize(message.getState(), message.getPrize());
	}
}

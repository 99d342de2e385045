/*
 * Delivers the state, rank and prize read by GetRankPrizeMessage, in that order, to the
 * IGetRankPrizeDo callback registered on the shared singleton.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.IGetRankPrizeDo;
import com.nortetra.newfj.message.GetRankPrizeMessage;

/**
 * 排行奖励查询: state 1 can be taken, 0 taken, -1 none
 */
public class GetRankPrizeMessageAction extends AbstractAction<GetRankPrizeMessage> {
	private static GetRankPrizeMessageAction action = new GetRankPrizeMessageAction();

	private IGetRankPrizeDo doAction;

	public static GetRankPrizeMessageAction getInstance() {
		return action;
	}

	public void setDoAction(IGetRankPrizeDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GetRankPrizeMessage message) throws NoInitDoActionException {
		// The callback must be set through setDoAction first; otherwise NoInitDoActionException is
		// thrown and no value is read from the message.
		if (doAction == null) throw new NoInitDoActionException(IGetRankPrizeDo.class);
		doAction.doGetRankPrize(message.getState(), message.getRank(), message.getPrize());
	}
}

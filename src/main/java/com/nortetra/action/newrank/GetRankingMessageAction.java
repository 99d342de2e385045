/*
 * Hands the ranking list, together with the player's own rank and point, to the IGetRankingDo
 * callback set by setCallBack, all in one call.
 */
package com.nortetra.action.newrank;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.newrank.IGetRankingDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.newrank.GetRankingMessage;

/**
 * 新排行榜, then the player's rank (0 = none) and point
 */
public class GetRankingMessageAction extends AbstractAction<GetRankingMessage> {
	private static GetRankingMessageAction action = new GetRankingMessageAction();

	private IGetRankingDo doAction;

	public static GetRankingMessageAction getInstance() {
		return action;
	}

	public void setCallBack(IGetRankingDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GetRankingMessage message) throws NoInitDoActionException {
		if (doAction == null) throw new NoInitDoActionException(IGetRankingDo.class);
		// A rank of 0 is passed through as is, so the callback must tell "not ranked" apart from a
		// real position.
		doAction.doGetRanking(message.getRanks(), message.getMyRank(), message.getMyPoint());
	}
}

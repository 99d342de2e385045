/*
 * Passes the scene's ranking list and the player's own rank to the IShowRankingDo callback
 * registered with setShowRankingDoImpl.
 */
package com.nortetra.action.ranking;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.ranking.IShowRankingDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.ranking.ShowRankingMessage;

/**
 * 排行榜 of the scene, then the player's own rank (0 = none)
 */
public class ShowRankingMessageAction extends AbstractAction<ShowRankingMessage> {
	private static ShowRankingMessageAction action = new ShowRankingMessageAction();

	private IShowRankingDo doAction;

	public static ShowRankingMessageAction getInstance() {
		return action;
	}

	public void setShowRankingDoImpl(IShowRankingDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(ShowRankingMessage message) throws NoInitDoActionException {
		if (doAction == null) throw new NoInitDoActionException(IShowRankingDo.class);
		// The rank is forwarded unchanged, so a value of 0 reaches the callback and must be
		// handled there as "not on the board".
		doAction.doShowRanking(message.getRanks(), message.getMyRank());
	}
}

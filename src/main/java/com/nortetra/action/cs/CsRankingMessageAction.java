/*
 * Hands the rival list from each decoded rival-list reply to the ICsRivalListDo set by
 * setDoAction, through the single instance built when the class loads.
 */
package com.nortetra.action.cs;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cs.ICsRivalListDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cs.CsRankingMessage;

/**
 * 对手列表: the players nearest in combat power
 */
public class CsRankingMessageAction extends AbstractAction<CsRankingMessage> {
	private static CsRankingMessageAction action = new CsRankingMessageAction();

	private ICsRivalListDo doAction;

	public static CsRankingMessageAction getInstance() {
		return action;
	}

	public void setDoAction(ICsRivalListDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CsRankingMessage message) throws NoInitDoActionException {
		// Without a registered callback the list is not delivered; an exception naming
		// ICsRivalListDo is thrown.
		if (doAction == null) throw new NoInitDoActionException(ICsRivalListDo.class);
		doAction.doRivalList(message.getRivals());
	}
}

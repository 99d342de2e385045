/*
 * Passes the rank rows parsed by MfntGetRankList to the IGetRankListDo callback held by the one
 * static instance that getInstance returns.
 */
package com.nortetra.mfnt.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.mfnt.doAction.IGetRankListDo;
import com.nortetra.mfnt.message.MfntGetRankList;

/**
 * 杯赛排行榜 (type = how many)
 */
public class MfntGetRankListAction extends AbstractAction<MfntGetRankList> {
	private static MfntGetRankListAction action = new MfntGetRankListAction();

	private IGetRankListDo doAction;

	public static MfntGetRankListAction getInstance() {
		return action;
	}

	public void setDoAction(IGetRankListDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(MfntGetRankList message) throws NoInitDoActionException {
		// Throws NoInitDoActionException when setDoAction has not been called, so the callback
		// must be registered before doAction runs.
		if (doAction == null) throw new NoInitDoActionException(IGetRankListDo.class);
		doAction.doGetRankList(message.getRanks());
	}
}

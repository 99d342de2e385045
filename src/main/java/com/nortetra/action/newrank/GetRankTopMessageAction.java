/*
 * Forwards the top-ranks list to the IGetRankTopDo callback registered through setDoAction,
 * passing the list exactly as the message returns it.
 */
package com.nortetra.action.newrank;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.newrank.IGetRankTopDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.newrank.GetRankTopMessage;

/**
 * 排行榜前N名
 */
public class GetRankTopMessageAction extends AbstractAction<GetRankTopMessage> {
	private static GetRankTopMessageAction action = new GetRankTopMessageAction();

	private IGetRankTopDo doAction;

	public static GetRankTopMessageAction getInstance() {
		return action;
	}

	public void setDoAction(IGetRankTopDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GetRankTopMessage message) throws NoInitDoActionException {
		// The method throws instead of ignoring the reply when setDoAction was never called or was
		// given null.
		if (doAction == null) throw new NoInitDoActionException(IGetRankTopDo.class);
		doAction.doGetRankTop(message.getRanks());
	}
}

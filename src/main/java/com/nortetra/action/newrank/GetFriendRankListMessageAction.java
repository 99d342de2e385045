/*
 * Passes the friend ranking list from the reply to the IGetFrinedRankListDo callback registered
 * with setCallback. If none is set, the reply is not dropped silently; the method throws instead.
 */
package com.nortetra.action.newrank;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.newrank.IGetFrinedRankListDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.newrank.GetFriendRankListMessage;

/**
 * 好友排行榜 (friends and the player)
 */
public class GetFriendRankListMessageAction extends AbstractAction<GetFriendRankListMessage> {
	private static GetFriendRankListMessageAction action = new GetFriendRankListMessageAction();

	private IGetFrinedRankListDo doAction;

	public static GetFriendRankListMessageAction getInstance() {
		return action;
	}

	public void setCallback(IGetFrinedRankListDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GetFriendRankListMessage message) throws NoInitDoActionException {
		// The check comes first, so without a callback the ranks are never read from the message.
		if (doAction == null) throw new NoInitDoActionException(IGetFrinedRankListDo.class);
		doAction.doGetFriendRankList(message.getRanks());
	}
}

/*
 * Passes the friend-save reply to the registered callback: the singleton action keeps one
 * IGetFriendServerInfoDo, set by setDoAction, and gives it the id-to-info map the message decoded.
 */
package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.user.IGetFriendServerInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.GetFriendServerInfoMessage;

/**
 * 好友存档: friend id to the friend's userInfo
 */
public class GetFriendServerInfoMessageAction extends AbstractAction<GetFriendServerInfoMessage> {
	private static GetFriendServerInfoMessageAction action = new GetFriendServerInfoMessageAction();

	private IGetFriendServerInfoDo doAction;

	public static GetFriendServerInfoMessageAction getInstance() {
		return action;
	}

	public void setDoAction(IGetFriendServerInfoDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GetFriendServerInfoMessage message) throws NoInitDoActionException {
		// With no callback registered, the reply is not delivered and the exception names the
		// missing interface.
		if (doAction == null) throw new NoInitDoActionException(IGetFriendServerInfoDo.class);
		doAction.doGetFriendServerInfo(message.getInfos());
	}
}

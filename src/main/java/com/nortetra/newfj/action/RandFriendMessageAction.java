/*
 * Passes the users read by RandFriendMessage to the IRandFriendDo callback stored on the single
 * static instance.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.IRandFriendDo;
import com.nortetra.newfj.message.RandFriendMessage;

/**
 * 随机好友 (not yet friends)
 */
public class RandFriendMessageAction extends AbstractAction<RandFriendMessage> {
	private static RandFriendMessageAction action = new RandFriendMessageAction();

	private IRandFriendDo doAction;

	public static RandFriendMessageAction getInstance() {
		return action;
	}

	public void setDoAction(IRandFriendDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(RandFriendMessage message) throws NoInitDoActionException {
		// A null callback makes doAction throw NoInitDoActionException naming IRandFriendDo
		// instead of passing the users on.
		if (doAction == null) throw new NoInitDoActionException(IRandFriendDo.class);
		doAction.doRandFriend(message.getUsers());
	}
}

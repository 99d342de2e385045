/*
 * Forwards the find-friend reply's state and user to the registered IFindFriendDo callback. Unlike
 * the add, confirm and delete actions, it leaves the FriendsManager cache untouched.
 */
package com.nortetra.action.friend;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.friend.IFindFriendDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.friend.FindFriendMessage;

/**
 * 查找好友: state 1 found (the user follows), 0 none
 */
public class FindFriendMessageAction extends AbstractAction<FindFriendMessage> {
	private static FindFriendMessageAction action = new FindFriendMessageAction();

	private IFindFriendDo doAction;

	public static FindFriendMessageAction getInstance() {
		return action;
	}

	public void setFindFriendDoImpl(IFindFriendDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(FindFriendMessage message) throws NoInitDoActionException {
		// With no callback set, the reply is not delivered, and the NoInitDoActionException thrown
		// here names IFindFriendDo.
		if (doAction == null) throw new NoInitDoActionException(IFindFriendDo.class);
		doAction.doFindFriend(message.getState(), message.getUser());
	}
}

/*
 * Handles the confirm-add-friend reply. It clears the FriendsManager cache, then hands the state
 * and friend id to the IConfirmAddFriendDo callback. There is one shared instance, so each setter
 * call replaces the callback held before it.
 */
package com.nortetra.action.friend;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.friend.IConfirmAddFriendDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.FriendsManager;
import com.nortetra.message.friend.ConfirmAddFriendMessage;

/**
 * 确认加好友: state 1 now friends, 0 refused, -1 no such request
 */
public class ConfirmAddFriendMessageAction extends AbstractAction<ConfirmAddFriendMessage> {
	private static ConfirmAddFriendMessageAction action = new ConfirmAddFriendMessageAction();

	private IConfirmAddFriendDo doAction;

	public static ConfirmAddFriendMessageAction getInstance() {
		return action;
	}

	public void setConfirmAddFriendDoImpl(IConfirmAddFriendDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(ConfirmAddFriendMessage message) throws NoInitDoActionException {
		// The cache is cleared for every state value, and this happens before the null check.
		FriendsManager.getInstance().clear();
		if (doAction == null) throw new NoInitDoActionException(IConfirmAddFriendDo.class);
		doAction.doConfirmAddFriend(message.getState(), message.getFriendId());
	}
}

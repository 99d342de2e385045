/*
 * Handles the add-friend reply: it clears the FriendsManager cache, then passes the state and
 * friend id to the IAddFriendDo callback registered through the setter.
 */
package com.nortetra.action.friend;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.friend.IAddFriendDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.FriendsManager;
import com.nortetra.message.friend.AddFriendMessage;

/**
 * 请求加好友: state 1 request sent, 2 already friends, 0 no such user
 */
public class AddFriendMessageAction extends AbstractAction<AddFriendMessage> {
	private static AddFriendMessageAction action = new AddFriendMessageAction();

	private IAddFriendDo doAction;

	public static AddFriendMessageAction getInstance() {
		return action;
	}

	public void setAddFriendDoImpl(IAddFriendDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(AddFriendMessage message) throws NoInitDoActionException {
		// This runs before the callback check, so the cache is cleared even when no callback is
		// set and the method goes on to throw.
		FriendsManager.getInstance().clear();
		if (doAction == null) throw new NoInitDoActionException(IAddFriendDo.class);
		doAction.doAddFriend(message.getState(), message.getFriendId());
	}
}

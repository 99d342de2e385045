/*
 * Delivers the friends list to IFriendsListDo, always reading the list back from FriendsManager.
 * Server replies refresh the cache first; any other message passes on whatever is already cached.
 */
package com.nortetra.action.friend;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.friend.IFriendsListDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.FriendsManager;
import com.nortetra.message.friend.FriendsListMessage;

/**
 * 好友列表
 */
public class FriendsListMessageAction extends AbstractAction<FriendsListMessage> {
	private static FriendsListMessageAction action = new FriendsListMessageAction();

	private IFriendsListDo doAction;

	public static FriendsListMessageAction getInstance() {
		return action;
	}

	public void setFriendsListDoImpl(IFriendsListDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(FriendsListMessage message) throws NoInitDoActionException {
		// 服务器回复 (not the local message GameClient builds when the cache is filled)
		if (message.isReply()) {
			// The received list is stored before the null check, so the cache is updated even when
			// the callback is missing and the method throws.
			FriendsManager.getInstance().setFriends(message.getFriends());
		}
		if (doAction == null) throw new NoInitDoActionException(IFriendsListDo.class);
		doAction.doFriendsList(FriendsManager.getInstance().getFriends());
	}
}

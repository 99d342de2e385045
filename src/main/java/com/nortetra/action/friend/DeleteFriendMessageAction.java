/*
 * Handles the delete-friend reply: the FriendsManager cache is cleared first, then the state and
 * friend id go to the registered IDeleteFriendDo callback.
 */
package com.nortetra.action.friend;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.friend.IDeleteFriendDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.FriendsManager;
import com.nortetra.message.friend.DeleteFriendMessage;

/**
 * 删除好友: state 1 deleted, 0 was no friend
 */
public class DeleteFriendMessageAction extends AbstractAction<DeleteFriendMessage> {
	private static DeleteFriendMessageAction action = new DeleteFriendMessageAction();

	private IDeleteFriendDo doAction;

	public static DeleteFriendMessageAction getInstance() {
		return action;
	}

	public void setDeleteFriendDoImpl(IDeleteFriendDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(DeleteFriendMessage message) throws NoInitDoActionException {
		FriendsManager.getInstance().clear();
		// With no callback registered, the method throws instead of dropping the reply. The cache
		// has already been cleared by this point, and that step is not undone.
		if (doAction == null) throw new NoInitDoActionException(IDeleteFriendDo.class);
		doAction.doDeleteFriend(message.getState(), message.getFriendId());
	}
}

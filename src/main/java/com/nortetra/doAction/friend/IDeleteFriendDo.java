package com.nortetra.doAction.friend;

/**
 * 删除好友: state 1 deleted, 0 was no friend
 */
public interface IDeleteFriendDo {
	/**
	 * Only state 1 changes the friendship. friendId names the other player.
	 */
	void doDeleteFriend(int state, int friendId);
}

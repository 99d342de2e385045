package com.nortetra.doAction.friend;

/**
 * 确认加好友: state 1 now friends, 0 refused, -1 no such request
 */
public interface IConfirmAddFriendDo {
	/**
	 * friendId names the other player. Only state 1 makes the two players friends.
	 */
	void doConfirmAddFriend(int state, int friendId);
}

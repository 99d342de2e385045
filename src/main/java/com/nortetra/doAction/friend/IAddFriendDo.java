package com.nortetra.doAction.friend;

/**
 * 请求加好友: state 1 request sent, 2 already friends, 0 no such user
 */
public interface IAddFriendDo {
	/**
	 * State 1 only sends the request. Friendship waits for the confirm reply.
	 */
	void doAddFriend(int state, int friendId);
}

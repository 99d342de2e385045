package com.nortetra.doAction.friend;

import com.nortetra.pojo.User;

/**
 * 查找好友: state 1 found (the user follows), 0 none
 */
public interface IFindFriendDo {
	/**
	 * With state 0 no user follows, so do not read user.
	 */
	void doFindFriend(int state, User user);
}

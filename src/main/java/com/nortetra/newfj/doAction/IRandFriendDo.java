package com.nortetra.newfj.doAction;

import com.nortetra.pojo.User;

import java.util.List;

/**
 * 随机好友 (not yet friends)
 */
public interface IRandFriendDo {
	/**
	 * Users offered as new friends, as read from the reply.
	 */
	void doRandFriend(List<User> users);
}

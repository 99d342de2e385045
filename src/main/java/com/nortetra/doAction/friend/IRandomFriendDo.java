package com.nortetra.doAction.friend;

import com.nortetra.pojo.User;

import java.util.List;

/**
 * 随机好友: players who are not yet friends.
 */
public interface IRandomFriendDo {
	/**
	 * Players who are already friends are left out, so every entry can be added.
	 */
	void doRandomFriend(List<User> friends);
}

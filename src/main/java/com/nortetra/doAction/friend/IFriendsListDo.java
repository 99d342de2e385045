/*
 * Callback that receives the friend list as decoded User objects.
 */
package com.nortetra.doAction.friend;

import com.nortetra.pojo.User;

import java.util.List;

/**
 * 好友列表
 */
public interface IFriendsListDo {
	void doFriendsList(List<User> friends);
}

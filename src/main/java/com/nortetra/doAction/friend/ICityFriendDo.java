package com.nortetra.doAction.friend;

import com.nortetra.pojo.User;

import java.util.List;

/**
 * 同城好友: players who are not yet friends.
 */
public interface ICityFriendDo {
	/**
	 * Candidates for an add-friend request. Players who are already friends are left out.
	 */
	void doCityFriend(List<User> friends);
}

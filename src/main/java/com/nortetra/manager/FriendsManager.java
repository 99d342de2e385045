package com.nortetra.manager;

import com.nortetra.pojo.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友信息: the friend list last received; a change of friends clears it so the next request
 * fetches it again.
 */
public class FriendsManager {
	private static FriendsManager instance = new FriendsManager();

	/**
	 * null means not fetched yet, which is different from an empty friend list.
	 */
	private List<User> friends = null;

	public static FriendsManager getInstance() {
		return instance;
	}

	public synchronized boolean isInit() {
		return friends != null;
	}

	public synchronized void setFriends(List<User> friends) {
		this.friends = new ArrayList<User>(friends);
	}

	public synchronized List<User> getFriends() {
		// Returns an empty copy when nothing has been fetched yet. Call isInit to tell that case
		// apart from having no friends.
		return friends == null ? new ArrayList<User>() : new ArrayList<User>(friends);
	}

	public synchronized void clear() {
		friends = null;
	}
}

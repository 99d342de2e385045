package com.nortetra.doAction.user;

import java.util.Map;

/**
 * 好友存档: friend id to the friend's userInfo
 */
public interface IGetFriendServerInfoDo {
	/**
	 * Look up entries by friend id. One map can hold several friends.
	 */
	void doGetFriendServerInfo(Map<Integer,String> infos);
}

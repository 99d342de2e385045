package com.nortetra.doAction.user;

import com.nortetra.pojo.User;

/**
 * 用户详细信息: state 1 found (the user follows), 0 none
 */
public interface IUserDetailDo {
	/**
	 * With state 0 no user is sent, so ignore the user argument.
	 */
	void doUserDetail(int state, User user);
}

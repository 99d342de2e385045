package com.nortetra.doAction.user;

/**
 * MAC登录回调: state 1 登录 (new or switched account), 2 重连, 0 failed; the user is then
 * GameClient.getUser().
 */
public interface ILoginMacDo {
	/**
	 * On state 1, the timed tasks are already running when this is called.
	 */
	void doLoginMac(byte state);
}

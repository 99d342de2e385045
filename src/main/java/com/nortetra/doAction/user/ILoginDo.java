package com.nortetra.doAction.user;

/**
 * 账号登录回调: state 1 登录 (new or switched account), 2 重连, 0 wrong name or password; the user
 * is then GameClient.getUser().
 */
public interface ILoginDo {
	/**
	 * Read the user from GameClient only once this has been called.
	 */
	void doLogin(byte state);
}

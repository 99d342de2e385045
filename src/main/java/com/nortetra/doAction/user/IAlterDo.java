package com.nortetra.doAction.user;

/**
 * 修改密码 reply (nothing sends it in this version of GameClient)
 */
public interface IAlterDo {
	/**
	 * state carries the result of the password change request.
	 */
	void doAlter(int state);
}

package com.nortetra.doAction.user;

/**
 * 完善信息: state 1 saved, 0 refused; the server echoes the saved values
 */
public interface ICompleteInfoDo {
	/**
	 * nickName is the server's echo of the name it saved.
	 */
	void doCompleteInfo(int state, String nickName);
}

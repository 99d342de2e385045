package com.nortetra.sanxiao.doAction;

/**
 * 三消邀请报名: state 1 stored, 0 already
 */
public interface SXSignUpDo {
	/**
	 * signUpFlag is the value the reply returned.
	 */
	void sxSignUp(int state, String signUpFlag);
}

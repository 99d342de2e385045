package com.nortetra.doAction.user;

/**
 * 签到: state 1 signed in today, 0 already signed today; days in a row
 */
public interface ISignUpDo {
	/**
	 * days arrives with both states and counts consecutive sign-ins.
	 */
	void doSignUp(int state, int days);
}

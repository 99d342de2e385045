package com.nortetra.mfnt.doAction;

/**
 * 杯赛报名: state 1 signed up, 0 already signed up (signType is the one held)
 */
public interface IMfntSignUpDo {
	/**
	 * On state 0, signType is the type already held.
	 */
	void doMfntSignUp(int state, int signType);
}

package com.nortetra.mfnt.doAction;

/**
 * 杯赛报名信息: state 1 signed up, 0 not
 */
public interface IGetSignUpInfoDo {
	/**
	 * Arguments are state then signType, as read from the reply.
	 */
	void doGetSignUpInfo(int state, int signType);
}

package com.nortetra.sanxiao.doAction;

/**
 * 三消分享: state 1 first share, 0 already
 */
public interface SXShareDo {
	/**
	 * saveFlag is the value the reply returned.
	 */
	void sxShare(int state, String saveFlag);
}

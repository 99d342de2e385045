package com.nortetra.doAction.activity;

/**
 * 分享: state 1 first share today, 0 again; count of shares
 */
public interface GameActivityShareDo {
	/**
	 * count arrives with both states, so it is updated on a repeat share as well.
	 */
	void gameActivityShare(int state, int count);
}

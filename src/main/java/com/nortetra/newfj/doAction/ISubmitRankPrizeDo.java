package com.nortetra.newfj.doAction;

/**
 * 领取排行奖励: state 1 granted, 0 taken, -1 none
 */
public interface ISubmitRankPrizeDo {
	/**
	 * Called with state first, then the prize.
	 */
	void doSubmitRankPrize(int state, int prize);
}

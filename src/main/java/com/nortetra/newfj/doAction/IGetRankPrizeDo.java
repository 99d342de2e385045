package com.nortetra.newfj.doAction;

/**
 * 排行奖励查询: state 1 can be taken, 0 taken, -1 none
 */
public interface IGetRankPrizeDo {
	/**
	 * Arguments follow the reply: state, rank, prize.
	 */
	void doGetRankPrize(int state, int rank, int prize);
}
